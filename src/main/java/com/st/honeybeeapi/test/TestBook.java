/*
 * Manual run that fetches one user's liked-books page with the cookies of a user row loaded
 * through the DAO, decodes it, and prints the books found. t1 stops early when the 此用户没有赞过的书哦
 * heading is present. Otherwise it reads a page count, defaulting to "1", and lists each book on
 * the first page only.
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

public class TestBook {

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
        
        String userId = "2908149251";
        String openUrl = "http://weibo.com/p/100505"+userId+"/book?page=1";
        String result = httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(),1);
        // Same decode-before-match order as in TestAddress, since the patterns below contain
        // Chinese text.
        result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());
        //判断页面是否提示没有赞过的书
        String dftStr = getDefaultByReg(result);
        if (dftStr != null){
        	System.out.println("the user has not good book!");
        	return;
        } 
        //判断是否有翻页，提取总页数
        String pageCountStr = getPageCountByReg(result);
        if (pageCountStr==null){
        	System.out.println("the user has one page!");
        	pageCountStr ="1";
        } 
        System.out.println("page count is :"+pageCountStr);
        //提取所有书籍
        List list = getBoookByReg(result);
        System.out.println(list);
	}
	
	public static List<String> getBoookByReg(String text) throws Exception {
		List<String> list = new ArrayList<String>();
		// Five tab-separated values per book: the id in the href between "p/" and "?", the title,
		// the author after "作者：", the type after "类型：", and the like count in parentheses after
		// the praised icon. These colons are full-width, unlike the ASCII colon in TestAddress.
		String regex = "<dt class=\"W_f14 W_fb\"><a.*?href=\".*?p\\/(.*?)\\?.*?\".*?>(.*?)</a></dt>.*?<dd>作者：(.*?)</dd>.*?<dd>类型：(.*?)</dd>.*?<em class=\"W_ico20 icon_praised_b\"></em>\\((.*?)\\)";
		StringBuffer buf = new StringBuffer();
		buf.append(text);
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());
		while (matcher.find()) {
			String book1 = matcher.group(1);
			String book2 = matcher.group(2);
			String book3 = matcher.group(3);
			String book4 = matcher.group(4);
			String book5 = matcher.group(5);
			String bookStr = book1+"\t"+book2+"\t"+book3+"\t"+book4+"\t"+book5;
			System.out.println(bookStr);
			list.add(bookStr);
		}
		return list;
	}
	public static String getDefaultByReg(String text) throws Exception {
		// The opening tag may be any <h...>, but the closing tag must be </h4>.
		String regex = "(<h[^>]*>此用户没有赞过的书哦<\\/h4>)";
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
		// 第二个分页链接的文字作为总页数
		String regex = "<div class=\".*?\" >.*?<a bpfilter=\"page\" class=.*?>(.*?)</a>.*?<a bpfilter=.*? class=.*? href=.*?>(.*?)</a>.*?<a bpfilter=.*? class=.*? href=.*?><span>下一页</span>";
		StringBuffer buf = new StringBuffer();
		buf.append(text);
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());
		// The pattern needs two links and then a 下一页 link; with fewer links find fails, and the
		// null return makes t1 assume a single page.
		if (matcher.find()) {
			String add1 = matcher.group(2);
			return add1;
		}
		return null;
	}
}
