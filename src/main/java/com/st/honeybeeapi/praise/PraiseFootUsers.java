/*
 * Fetches the users who checked in at a place id. getPageCount reads the user total from the
 * page-1 check-in URL, and getPraiseInfoList returns each page's matches as raw strings without
 * JSON conversion.
 */
package com.st.honeybeeapi.praise;

import com.st.honeybeeapi.model.User;

import java.util.List;

/**
 * 收藏此照片，签到的人
 */
public class PraiseFootUsers extends PraiseBase {
	/**
	 * 得到赞过的页数
	 * 
	 * @throws Exception
	 */
	public int getPageCount(String uid, User user) throws Exception {
		String openUrl = PraiseConstant.PRAISE_USER_BaseUrl + uid + "/checkin" + PraiseConstant.pageExtUrl + 1;
		// Unlike the liked-item classes, this count goes through getPraiseUserPageCount, which
		// takes no no-info pattern.
		int pageCount = super.getPraiseUserPageCount(openUrl, PraiseConstant.PRAISE_USER_pageCountRegex, uid, user);
		return pageCount;
	}

	/**
	 * 得到赞过的人的信息列表
	 * 
	 * @throws Exception
	 */
	public List<String> getPraiseInfoList(String uid, int page, User user) throws Exception {
		String openUrl = PraiseConstant.PRAISE_USER_BaseUrl + uid + "/checkin" + PraiseConstant.pageExtUrl + page;
		// Matches the two groups of PRAISE_USER_detailRegex: title, then usercard id.
		int groupCount = 2;
		List<String> list = super.getPraiseThingsByUrl(PraiseConstant.PRAISE_USER_detailRegex, openUrl, groupCount, user);
		return list;
	}

	public static void main(String[] args) throws Exception {
		String userId = "100101B2094750D26EA4FC4393";
		PraiseFootUsers book = new PraiseFootUsers();

		Object obj = book.getPageCount(userId, weiboUserInfoDao.selectUserInfo());
		System.out.println(obj);

		Object obj1 = book.getPraiseInfoList(userId, 1, weiboUserInfoDao.selectUserInfo());
		System.out.println(obj1);
	}
}
