/*
 * Scrapes the books a Weibo user has liked. It builds the user's book page URL from a fixed prefix
 * and the user ID, and gets the page count through PraiseBase. For a given page it extracts each
 * book's ID, name, author, type and like count and returns them as JSONObjects.
 */
package com.st.honeybeeapi.praise;

import com.st.honeybeeapi.model.User;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PraiseBook extends PraiseBase {
	// 点赞书籍：的点赞书籍
	String baseUrl = "http://weibo.com/p/100505";
	String idExtUrl = "/book";
	String pageExtUrl = "?page=";
	// 此用户没有赞过的书哦
	String noInfoRegex = "(<h[^>]*>此用户没有赞过的书哦<\\/h4>)";
	// <a
	// bpfilter="page"
	// action-type="feed_list_page"
	// action-data="page=25&amp;end_id=3860852502716393"
	// href="javascript:void(0);"
	// ><span>下一页</span></a>
	String pageCountRegex = "<a bpfilter=.*?>([0-9]*)</a>";
	/**
	 * Five groups, in order: book ID (the path after "p/" up to "?"), name, author (which may
	 * still hold an <a> tag), type, and the like count inside parentheses. convertToJsonObject
	 * reads the groups by these positions.
	 */
	String detailRegex = "<dt class=\"W_f14 W_fb\"><a.*?href=\".*?p\\/(.*?)\\?.*?\".*?>(.*?)</a></dt>.*?<dd>作者：(.*?)</dd>.*?<dd>类型：(.*?)</dd>.*?<em class=\"W_ico20 icon_praised_b\"></em>\\((.*?)\\)";

	/**
	 * 根据ID获取总页数
	 * 
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public int getPageCount(String userId, User user) throws Exception {
		// noInfoRegex makes a user with no liked books report 0 pages instead of 1.
		String openUrl = baseUrl + userId + idExtUrl;
		int pageCount = super.getPageCount(openUrl, pageCountRegex,
				noInfoRegex, userId, user);
		return pageCount;
	}

	/**
	 * 获取详细信息
	 * 
	 * @param userId
	 * @param page
	 * @return
	 * @throws Exception
	 */
	public List<JSONObject> getPraiseInfoList(String userId, int page, User user)
			throws Exception {
		String openUrl = baseUrl + userId + idExtUrl + pageExtUrl + page;
		int groupCount = 5;
		// The check regex cuts out one block per book, and detailRegex then reads only within that
		// block.
		List<String> list = super
				.getPraiseThingsByUrlWithCheck(
						"(<dt class=\"W_f14 W_fb\"><a.*?>.*?</a></dt>.*?<dd>作者：.*?</dd>.*?<dd>类型：.*?</dd>.*?<em class=\"W_ico20 icon_praised_b\"></em>\\(.*?\\))",
						detailRegex, openUrl, groupCount, user);
		List<JSONObject> resList = convertToJsonObject(userId, list);
		return resList;
	}

	List<JSONObject> convertToJsonObject(String userId, List<String> list)
			throws Exception {
		List<JSONObject> resList = new ArrayList<JSONObject>();
		for (String str : list) {
			String[] tmpArr = str.split("\t");
			JSONObject obj = new JSONObject();
			obj.put("userId", userId);
			obj.put("bookId", tmpArr[0]);
			obj.put("bookName", tmpArr[1]);
			// The author field may be a link; keep its inner text, or the raw field when it has no
			// <a> tag.
			String tmpRegexStr = getStringByRegex("<a[^>]*>(.*?)</a>",
					tmpArr[2]);
			if (tmpRegexStr == null) {
				tmpRegexStr = tmpArr[2];
			}
			obj.put("author", tmpRegexStr);
			obj.put("type", tmpArr[3]);
			obj.put("praiseCount", tmpArr[4]);
			resList.add(obj);
		}
		return resList;
	}

	/**
	 * Manual run using an account from the DAO, so it needs the Spring context that PraiseBase's
	 * static lookup uses.
	 */
	public static void main(String[] args) throws Exception {
		String userId = "3195274687";
		PraiseBook book = new PraiseBook();
		Object obj = book.getPageCount(userId, weiboUserInfoDao.selectUserInfo());
		System.out.println(obj);
		List<JSONObject> obj1 = book.getPraiseInfoList(userId, 1, weiboUserInfoDao.selectUserInfo());
		for (JSONObject str : obj1) {
			System.out.println("--" + str);
		}
		System.out.println(obj1.size() + " of " + obj1);
	}

}
