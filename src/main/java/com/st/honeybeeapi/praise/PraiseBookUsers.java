/*
 * Lists the users who liked one item on Weibo. The number of pages of its /like URL comes from the
 * stated total of likers, and each page is then read as rows of liker name and ID.
 */
package com.st.honeybeeapi.praise;

import com.st.honeybeeapi.model.User;

import java.util.List;

public class PraiseBookUsers extends PraiseBase {
	// 点赞书籍的点赞用户

	public int getPageCount(String uid, User user) throws Exception {
		String openUrl = "http://weibo.com/p/" + uid + "/like" + "?page=1";
		// Group 1 is the total number of likers. getPraiseUserPageCount turns it into pages of 10,
		// so "共23人" gives 3.
		int pageCount = super.getPraiseUserPageCount(openUrl,
				"<p class=\"t_nums S_txt2\".*?>.*?共(.*?)人.*?", uid, user);
		return pageCount;
	}

	public List<String> getPraiseInfoList(String uid, int page, User user)
			throws Exception {
		String openUrl = "http://weibo.com/p/" + uid + "/like" + "?page="
				+ page;
		int groupCount = 2;
		// Each row is the link's title attribute and the id from usercard, joined by a tab.
		List<String> list = super
				.getPraiseThingsByUrl(
						"<div class=\"con_left\">.*?<a.*?href=\".*?\".*?title=\"(.*?)\"><strong usercard=\"id=(.*?)\">.*?</strong></a>",
						openUrl, groupCount, user);
		return list;
	}

	/**
	 * Manual run that needs the Spring context for the DAO account lookup.
	 */
	public static void main(String[] args) throws Exception {
		String userId = "100202read5607403";
		PraiseBookUsers book = new PraiseBookUsers();
		Object obj = book.getPageCount(userId, weiboUserInfoDao.selectUserInfo());
		System.out.println("page size is " + obj);
		book.getPraiseInfoList(userId, 1, weiboUserInfoDao.selectUserInfo());
		System.out.println("result obj is " + obj);
	}

}
