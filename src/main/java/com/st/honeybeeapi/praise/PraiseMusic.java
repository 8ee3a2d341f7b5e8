/*
 * Scrapes a user's liked music. getPageCount works like the other liked-item classes.
 * getPraiseInfoList instead passes a whole-record pattern, which only needs a title cell and a
 * praise count, plus six per-field patterns to getPraiseThingsByUrlWithCheckList.
 * convertToJsonObject then reads six tab-separated fields by position.
 */
package com.st.honeybeeapi.praise;

import com.st.honeybeeapi.model.User;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 音乐
 */
public class PraiseMusic extends PraiseBase {
	String baseUrl = PraiseConstant.baseUrl;

	String idExtUrl = PraiseConstant.MUSIC_idExtUrl;

	String pageExtUrl = PraiseConstant.pageExtUrl;

	String noInfoRegex = PraiseConstant.MUSIC_noInfoRegex;
	
	String pageCountRegex = PraiseConstant.pageCountRegex;

	/**
	 * A single-group pattern covering one whole record, with no per-field groups.
	 */
	String detailRegex = PraiseConstant.MUSIC_detailRegex_Text;

	/**
	 * 得到赞过的页数
	 * 
	 * @throws Exception
	 */
	public int getPageCount(String userId, User user) throws Exception {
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

		// 检查数量能否切割的对
		int groupCount = 6;
		// The order of these patterns fixes the field positions that convertToJsonObject reads:
		// id, name, author, listeners, praise count, style.
		List<String> checkList = new ArrayList<String>();
		checkList.add(PraiseConstant.MUSIC_detailRegex_MusicId);
		checkList.add(PraiseConstant.MUSIC_detailRegex_Name);
		checkList.add(PraiseConstant.MUSIC_detailRegex_Author);
		checkList.add(PraiseConstant.MUSIC_detailRegex_Hear);
		checkList.add(PraiseConstant.MUSIC_detailRegex_PraiseCount);
		checkList.add(PraiseConstant.MUSIC_detailRegex_Style);

		List<String> list = super.getPraiseThingsByUrlWithCheckList(detailRegex, checkList, openUrl, user);

		List<JSONObject> resList = convertToJsonObject(userId, list);
		return resList;
	}

	/**
	 * 转换输出的list
	 */
	List<JSONObject> convertToJsonObject(String userId, List<String> list) throws Exception {
		List<JSONObject> resList = new ArrayList<JSONObject>();
		for (String str : list) {
			// Six fields are expected. The limit -1 keeps trailing empty fields, so an empty
			// style gives "".
			String[] tmpArr = str.split("\t", -1);
			JSONObject obj = new JSONObject();
			obj.put("userId", userId);
			obj.put("musicId", tmpArr[0]);
			obj.put("musicName", tmpArr[1]);

			// userHrefRegex keeps only the anchor text, so "<a href=…>Name</a>" gives "Name". A
			// null result keeps the raw field.
			String tmpRegexStr = getStringByRegex(PraiseConstant.userHrefRegex, tmpArr[2]);
			if (tmpRegexStr == null) {
				tmpRegexStr = tmpArr[2];
			}
			obj.put("author", tmpRegexStr);

			obj.put("hearCount", tmpArr[3]);
			obj.put("praiseCount", tmpArr[4]);
			obj.put("style", tmpArr[5]);
			resList.add(obj);
		}
		return resList;
	}

	/**
	 * Manual run that prints the page count and then page 1.
	 */
	public static void main(String[] args) throws Exception {
		String userId = "1666566160";
		PraiseMusic book = new PraiseMusic();
		System.out.println(book.getPageCount(userId, weiboUserInfoDao.selectUserInfo()));
		Object obj = book.getPraiseInfoList(userId, 1, weiboUserInfoDao.selectUserInfo());
		System.out.println(obj);
	}
}
