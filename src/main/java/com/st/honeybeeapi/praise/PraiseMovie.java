/*
 * Scrapes a user's liked movies. getPageCount hands the movie path to the base class with the
 * no-info and page-count patterns. getPraiseInfoList fetches one page, receives five-field strings
 * and maps each one through convertToJsonObject to a JSONObject keyed by movie field names.
 */
package com.st.honeybeeapi.praise;

import com.st.honeybeeapi.model.User;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 电影
 */
public class PraiseMovie extends PraiseBase {
	String baseUrl = PraiseConstant.baseUrl;

	String idExtUrl = PraiseConstant.MOVIE_idExtUrl;

	String pageExtUrl = PraiseConstant.MOVIE_pageExtUrl;

	String noInfoRegex = PraiseConstant.MOVIE_noInfoRegex;
	
	String pageCountRegex = PraiseConstant.pageCountRegex;

	String detailRegex = PraiseConstant.MOVIE_detailRegex;


	/**
	 * 得到赞过的页数
	 * 
	 * @throws Exception
	 */
	public int getPageCount(String userId, User user) throws Exception {
		// Carries no page suffix, unlike getPraiseInfoList, so the count is read from the bare
		// movie path.
		String openUrl = this.baseUrl + userId + this.idExtUrl;
		int pageCount = super.getPageCount(openUrl, pageCountRegex, noInfoRegex, userId, user);
		return pageCount;
	}

	/**
	 * 得到赞过的信息列表
	 * 
	 * @throws Exception
	 */
	public List<JSONObject> getPraiseInfoList(String userId, int page, User user) throws Exception {
		String openUrl = this.baseUrl + userId + this.idExtUrl + this.pageExtUrl + page;
		// Must equal the five groups of MOVIE_detailRegex.
		int groupCount = 5;
		List<String> list = super.getPraiseThingsByUrl(detailRegex, openUrl, groupCount, user);
		List<JSONObject> resList = convertToJsonObject(userId, list);
		return resList;
	}

	/**
	 * 转换输出的list
	 */
	List<JSONObject> convertToJsonObject(String userId, List<String> list) throws Exception {
		List<JSONObject> resList = new ArrayList<JSONObject>();
		for (String str : list) {
			// Indices follow MOVIE_detailRegex group order: id, name, director, actor, praise
			// count. A record with an empty last field splits short, and reading tmpArr[4] then
			// throws.
			String[] tmpArr = str.split("\t");
			JSONObject obj = new JSONObject();
			obj.put("userId", userId);
			obj.put("movieId", tmpArr[0]);
			obj.put("movieName", tmpArr[1]);
			obj.put("director", tmpArr[2]);
			obj.put("actor", tmpArr[3]);
			obj.put("praiseCount", tmpArr[4]);
			resList.add(obj);
		}
		return resList;
	}

	/**
	 * Manual run that prints the page count and then page 1.
	 */
	public static void main(String[] args) throws Exception {
		String userId = "2884608220";
		PraiseMovie book = new PraiseMovie();
		System.out.println(book.getPageCount(userId, weiboUserInfoDao.selectUserInfo()));
		Object obj = book.getPraiseInfoList(userId, 1, weiboUserInfoDao.selectUserInfo());
		System.out.println(obj);
	}
}
