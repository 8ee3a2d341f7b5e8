/*
 * Manual run that fetches one user's liked-places page with the cookies of a user row loaded
 * through the DAO, decodes it, and prints what the regex helpers find. t1 checks in order: if a
 * link reading 美景推荐 is present it stops, otherwise it reads the page count, falling back to "1",
 * and then lists every place on the first page. The static DAO lookup through SpringUtil runs when
 * the class loads, before main.
 */
package com.st.honeybeeapi.test;

import com.st.honeybeeapi.dao.WeiboUserInfoDao;
import com.st.honeybeeapi.model.User;
import com.st.honeybeeapi.util.Conversion;
import com.st.honeybeeapi.util.HttpUtil;
import com.st.honeybeeapi.util.SpringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestAddress {

	private static WeiboUserInfoDao weiboUserInfoDao = (WeiboUserInfoDao) SpringUtil.getBean("weiboUserInfoDao");
	private static HttpUtil httpUtil = new HttpUtil();

	public static void main(String[] args) throws Exception {
		t1();
	}
	
	
	
	
	static void t1() throws Exception{
		User user = weiboUserInfoDao.selectUserInfo();
        user.setSUE("SUE_COOKIE_PLACEHOLDER");
        user.setSUP("SUP_COOKIE_PLACEHOLDER");
        user.setSUS("SUS_COOKIE_PLACEHOLDER");
        
        String userId = "1904850512";
        String openUrl = "http://weibo.com/p/100505"+userId+"/like?pids=Pl_Core_LeftPicText__34&Pl_Core_LeftPicText__34_filter=&Pl_Core_LeftPicText__34_page=1&ajaxpagelet=1&__ref=/p/1005051904850512/like&_t=FM_137869570494312";
        String result = httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(),1);
        System.out.println(result);
        // Decoding has to happen before the regex helpers run, because their patterns hold literal
        // Chinese text.
        result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());
        //判断调整页是否为美景推荐，
        String dftStr = getDefaultByReg(result);
        if (dftStr != null){
        	System.out.println("the user has not good address!");
        	return;
        } 
        //判断是否有翻页，提取总页数
        String pageCountStr = getPageCountByReg(result);
        if (pageCountStr==null){
        	System.out.println("the user has one page!");
        	// pageCountStr is only printed; no further pages are fetched.
        	pageCountStr ="1";
        } 
        System.out.println("page count is :"+pageCountStr);
        //提取所有地点
        List list = getAddressByReg(result);
        System.out.println("add:"+list);
	}
	
	/**
	 * Prints group 1, the link text of each entry, and always returns null.
	 */
	public static String testReg1(String text) throws Exception {
		String regex = "<dt class=\"W_f14 W_fb\"><a target=\"_blank\" href=\".*?\" title=\".*?\" alt=\".*?\">(.*?)</a></dt>.*?<dd>(.*?)</dd>.*?<dd>(.*?)</dd>";
		StringBuffer buf = new StringBuffer();
		buf.append(text);
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());
		while (matcher.find()) {
			String str = matcher.group(1);
			System.out.println(str);
		}
		return null;
	}

	public static List<String> getAddressByReg(String text) throws Exception {
		List<String> list = new ArrayList<String>();
		// Each match yields four tab-separated values: the link text, the first dd, the text after
		// "类型:" in the second dd, and the number inside "赞(...)". No DOTALL flag is set, so an
		// entry that spans a line break is not matched.
		String regex = "<dt class=\"W_f14 W_fb\"><a[^>]*>(.*?)</a></dt>.*?<dd>(.*?)</dd>.*?<dd>类型:(.*?)</dd>.*?<em .*?</em>赞\\((.*?)\\)";
		StringBuffer buf = new StringBuffer();
		buf.append(text);
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());
		while (matcher.find()) {
			String add1 = matcher.group(1);
			String add2 = matcher.group(2);
			String add3 = matcher.group(3);
			String add4 = matcher.group(4);
			String addStr = add1+"\t"+add2+"\t"+add3+"\t"+add4;
			System.out.println(addStr);
			list.add(addStr);
		}
		return list;
	}
	public static String getDefaultByReg(String text) throws Exception {
		// Returns the whole anchor tag when a link reads 美景推荐, else null; t1 only tests for
		// non-null.
		String regex = "(<a[^>]*>美景推荐<\\/a>)";
		StringBuffer buf = new StringBuffer();
		buf.append(text);
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());
		if (matcher.find()) {
			String add1 = matcher.group(1);
			return add1;
		}
		return null;
	}

	public static String getPageCountByReg(String text) throws Exception {
		// The literal "1/" means this only matches while on page 1, returning the text after it as
		// the total; on any other page it returns null.
		String regex = "<span class=\"pagenum S_txt2\">1/(.*?)</span>";
		StringBuffer buf = new StringBuffer();
		buf.append(text);
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());
		if (matcher.find()) {
			String add1 = matcher.group(1);
			return add1;
		}
		return null;
	}
}
