/*
 * Fetches one liked-status slice. load builds the slice URL, posts it with the user the DAO
 * returns and decodes the escaped answer. t2 then hands that text to TestStatus1.getStatusByReg.
 */
package com.st.honeybeeapi.test;

import com.st.honeybeeapi.dao.WeiboUserInfoDao;
import com.st.honeybeeapi.model.User;
import com.st.honeybeeapi.praise.PraiseConstant;
import com.st.honeybeeapi.util.Conversion;
import com.st.honeybeeapi.util.HttpUtil;
import com.st.honeybeeapi.util.SpringUtil;

import java.util.List;

/**
 * Loads one pagebar slice of a liked-status page, bounded by endId and maxId, for TestStatus1.
 */
public class TestStatus2 {

	/**
	 * Both fields are static and shared by every call; the DAO comes from the Spring context when
	 * the class loads.
	 */
	private static WeiboUserInfoDao weiboUserInfoDao = (WeiboUserInfoDao)SpringUtil.getBean("weiboUserInfoDao");
	private static HttpUtil httpUtil = new HttpUtil();

	public static List<String> t2(String userId,String endId,String maxId,int page,int pagebar) throws Exception{
		return TestStatus1.getStatusByReg(load(userId, endId, maxId, page, pagebar));
	}

	/**
	 * The decoded slice, asked with the same cookies as page one.
	 */
	static String load(String userId,String endId,String maxId,int page,int pagebar) throws Exception{
		// The SUE, SUP and SUS values on the loaded user are overwritten before the request, so it
		// sends these values rather than the ones the DAO returned.
		User user = weiboUserInfoDao.selectUserInfo();
		user.setSUE("SUE_COOKIE_PLACEHOLDER");
		user.setSUP("SUP_COOKIE_PLACEHOLDER");
		user.setSUS("SUS_COOKIE_PLACEHOLDER");
		// page fills both pre_page and page. For example, page 2 and pagebar 1 give
		// ...&pre_page=2...&page=2&max_id=...&end_id=...&pagebar=1.
		String openUrl = PraiseConstant.STUATUS_baseUrl2+userId+"&pre_page="+page
				+PraiseConstant.STUATUS_idExtUrl2+userId+PraiseConstant.STUATUS_idExtUrl3
				+"&page="+page+"&max_id="+maxId+"&end_id="+endId+"&pagebar="+pagebar;
		String result = httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(),1);
		// Decodes the whole answer, from index 0 to its length.
		return Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());
	}
}
