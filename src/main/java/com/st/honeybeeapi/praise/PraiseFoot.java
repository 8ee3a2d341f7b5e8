/*
 * Scrapes the places a user has liked, split into three tabs chosen by type. getPageCount builds
 * the page-1 URL and hands it to the base class together with the no-info and page-count patterns.
 * getPraiseInfoList builds the URL for a given page, gets five-field strings back from the base
 * class and turns each into a JSONObject through convertToJsonObject. Callers pass the same type
 * to both methods so that the count and the list cover the same tab.
 */
package com.st.honeybeeapi.praise;

import com.st.honeybeeapi.model.User;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 曾经来过的地方
 */
public class PraiseFoot extends PraiseBase {
	String baseUrl = PraiseConstant.baseUrl;

	String idExtUrl = PraiseConstant.FOOT_idExtUrl;

	String pageExtUrl = PraiseConstant.pageExtUrl;

	String otherExtUrl1 = PraiseConstant.FOOT_otherExtUrl1;

	String otherExtUrl2 = PraiseConstant.FOOT_otherExtUrl2;

	String otherExtUrl3 = PraiseConstant.FOOT_otherExtUrl3;

	String noInfoRegex = PraiseConstant.FOOT_noInfoRegex;

	String pageCountRegex = PraiseConstant.pageCountRegex;

	String detailRegex = PraiseConstant.FOOT_detailRegex;

	/**
	 * 得到赞过的页数
	 * 
	 * @throws Exception
	 */
	public int getPageCount(String userId, User user, int type) throws Exception {
		// Types 1 to 3 choose a filter suffix. Any other type leaves it empty, so the URL carries
		// no filter.
		String lastExt = "";
		if (type == 1) {
			lastExt = otherExtUrl1;
		} else if (type == 2) {
			lastExt = otherExtUrl2;
		} else if (type == 3) {
			lastExt = otherExtUrl3;
		}
		String openUrl = this.baseUrl + userId + this.idExtUrl + this.pageExtUrl + 1 + lastExt;
		int pageCount = super.getPageCount(openUrl, pageCountRegex, noInfoRegex, userId, user);
		return pageCount;
	}

	/**
	 * 得到赞过的信息列表
	 * 
	 * @throws Exception
	 */
	public List<JSONObject> getPraiseInfoList(String userId, int page, User user, int type) throws Exception {
		String lastExt = "";
		if (type == 1) {
			lastExt = otherExtUrl1;
		} else if (type == 2) {
			lastExt = otherExtUrl2;
		} else if (type == 3) {
			lastExt = otherExtUrl3;
		}
		String openUrl = this.baseUrl + userId + this.idExtUrl + this.pageExtUrl + page + lastExt;
		// Must equal the five capture groups of FOOT_detailRegex.
		int groupCount = 5;
		List<String> list = super.getPraiseThingsByUrl(detailRegex, openUrl, groupCount, user);
		List<JSONObject> resList = convertToJsonObject(userId, list, type);
		return resList;
	}

	/**
	 * 转换输出的list
	 */
	List<JSONObject> convertToJsonObject(String userId, List<String> list, int type) throws Exception {
		List<JSONObject> resList = new ArrayList<JSONObject>();
		for (String str : list) {
			// Fields come in FOOT_detailRegex group order. Without a limit, split drops trailing
			// empty strings, so a record with an empty praise count yields four elements and
			// tmpArr[4] throws ArrayIndexOutOfBoundsException.
			String[] tmpArr = str.split("\t");
			JSONObject obj = new JSONObject();
			obj.put("userId", userId);
			obj.put("footId", tmpArr[0]);
			obj.put("footName", tmpArr[1]);
			obj.put("footType", tmpArr[2]);
			obj.put("signCount", tmpArr[3]);
			obj.put("praiseCount", tmpArr[4]);
			// Stores the type argument, so records from the three tabs can be told apart.
			obj.put("praiseType", type);
			resList.add(obj);
		}
		return resList;
	}

	/**
	 * Manual run with an account from weiboUserInfoDao. It prints the type 3 page count, then page 4 of the list, each
	 * with the elapsed milliseconds.
	 */
	public static void main(String[] args) throws Exception {
		String userId = "1765169230";

		PraiseFoot book = new PraiseFoot();

		long time1 = System.currentTimeMillis();
		System.out.println(book.getPageCount(userId, weiboUserInfoDao.selectUserInfo(), 3));
		long time2 = System.currentTimeMillis();
		System.out.println("page use : " + (time2 - time1));

		Object obj = book.getPraiseInfoList(userId, 4, weiboUserInfoDao.selectUserInfo(), 3);
		long time3 = System.currentTimeMillis();
		System.out.println("result use : " + (time3 - time2));

		System.out.println(obj);

	}
}
