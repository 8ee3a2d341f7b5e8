/*
 * Collects the statuses a Weibo user has liked, as tab-separated text rows. getPageCount reads
 * page 1 to find the total count and turns it into a page count. t2 then fetches each page with
 * getStatusFirst, decodes escaped unicode and splits the HTML into status blocks with
 * getStatusByReg. Each block becomes an "n" row or, if it is a retweet, a "y" row. For each page,
 * the mids of the first and last rows are handed to TestStatus2.t2 twice, with a final argument of
 * 0 and then 1, and both results are appended to that page's rows. All requests share the static
 * DAO and HttpUtil below.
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

public class TestStatus1 {
	
	/**
	 * Looked up from the Spring context when the class initializes, so the context must already be
	 * available before any method here runs.
	 */
	private static WeiboUserInfoDao weiboUserInfoDao = (WeiboUserInfoDao)SpringUtil.getBean("weiboUserInfoDao");
	private static HttpUtil httpUtil = new HttpUtil();
	
	/**
	 * Prints the elapsed milliseconds for one full t2 run.
	 */
	public static void main(String[] args) throws Exception{
		long start = System.currentTimeMillis();
		t2();
		long end = System.currentTimeMillis();
		System.out.println("time:"+(end-start));
	}
	
	/**
	 * Returns null when the count gives 0 pages, otherwise a list that may be empty if every
	 * page fails. Pages are requested 1 to pageCount inclusive.
	 */
	public static List<String> t2() throws Exception{
		List<String> list = new ArrayList<String>();
		String userId = "1772371184";
		// This request re-fetches page 1, and the loop fetches page 1 again, so page 1 is
		// requested twice.
		int pageCount = getPageCount(userId);
		if(pageCount==0){
			return null;
		}
		for(int i=1;i<=pageCount;i++){
			System.out.println("begin get page "+i);
			List<String> firstList = getStatusFirst(userId,i);
			// A null or empty page is logged and skipped, and the remaining pages are still
			// fetched.
			if(firstList!=null&&!firstList.isEmpty()){
				// The first and last rows of the page give the two mids passed to TestStatus2.
				String endStr = firstList.get(0);
				String maxStr = firstList.get(firstList.size()-1);
				String[] endArr = endStr.split("\t");
				String[] maxArr = maxStr.split("\t");
				String endId = "";
				String maxId = "";
				// retweeted rows ("y") carry the mid one column later
				if("y".equals(endArr[0])){
					endId = endArr[3];
				}else{
					endId = endArr[2];
				}
				if("y".equals(maxArr[0])){
					maxId = maxArr[3];
				}else{
					maxId = maxArr[2];
				}
				List<String> secList = TestStatus2.t2(userId,endId,maxId,i,0);
				List<String> thrList = TestStatus2.t2(userId,endId,maxId,i,1);
				// These rows are appended after the page's own rows, so list keeps page order and,
				// within a page, first-call then second-call order.
				firstList.addAll(secList);
				firstList.addAll(thrList);
				System.out.println("the page of "+i+" size is "+firstList.size()+"----"+secList.size()+","+thrList.size());
				list.addAll(firstList);
			}else{
				System.err.println("get page of "+i+" error!");
			}			
		}
		for(String str : list){
			System.out.println(str);
		}
		System.out.println("size:"+list.size());
		return list;
		
	}
	
	public static List<String> getStatusFirst(String userId,int page) throws Exception{
		// Each call reads the user afresh and sets three cookie fields on it before the request;
		// the proxy settings come from the same record.
		User user = weiboUserInfoDao.selectUserInfo();
		user.setSUE("SUE_COOKIE_PLACEHOLDER");
		user.setSUP("SUP_COOKIE_PLACEHOLDER");
		user.setSUS("SUS_COOKIE_PLACEHOLDER");
		String openUrl = "http://weibo.com/p/100505"+userId+"/like?page="+page;		
		String result = httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(),1);
		// The response is decoded before matching because the patterns search for literal HTML and
		// Chinese text.
		result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());
		List<String> list = getStatusByReg(result);
		return list;
	}
	
	/**
	 * A count of 0, an empty count or a non-numeric count reaches getPageCountByStr; an empty
	 * count gives 0 pages, and a non-numeric one throws NumberFormatException.
	 */
	public static int getPageCount(String userId) throws Exception{
		User user = weiboUserInfoDao.selectUserInfo();
		user.setSUE("SUE_COOKIE_PLACEHOLDER");
		user.setSUP("SUP_COOKIE_PLACEHOLDER");
		user.setSUS("SUS_COOKIE_PLACEHOLDER");
		String openUrl = "http://weibo.com/p/100505"+userId+"/like?page=1";		
		String result = httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(),1);
		result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());
		String pageCountStr = getPageCountByReg(result);
		// A missing count means the likes fit on one page.
		if(pageCountStr==null){
			System.out.println("the user has no good status!");
			pageCountStr = "1";
		}
		int pageCount = getPageCountByStr(pageCountStr);
		System.out.println(pageCountStr+" should page "+pageCount);
		return pageCount;
	}
	
	/**
	 * Parses only page 1 of a fixed user; it prints the page count but does not use it.
	 */
	public static List<String> t1() throws Exception{
		User user = weiboUserInfoDao.selectUserInfo();
		user.setSUE("SUE_COOKIE_PLACEHOLDER");
		user.setSUP("SUP_COOKIE_PLACEHOLDER");
		user.setSUS("SUS_COOKIE_PLACEHOLDER");
		String userId = "3129816345";
		String openUrl = "http://weibo.com/p/100505"+userId+"/like?page=1";		
		String result = httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(),1);
		result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());
		String pageCountStr = getPageCountByReg(result);
		if(pageCountStr==null){
			System.out.println("the user has no good status!");
			pageCountStr = "1";
		}
		int pageCount = getPageCountByStr(pageCountStr);
		System.out.println("page count is :"+pageCountStr+","+pageCount);
		List<String> list = getStatusByReg(result);
		return list;
	}
	
	
	
	/**
	 * Prints group 1 of each match, which is the link text inside the dt, and always returns null.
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
	
	/**
	 * Cuts the page into status blocks, each running from a div that has tbinfo="ouid= up to the
	 * first report link after an S_txt3 em; the matches do not overlap.
	 */
	public static List<String> getStatusByReg1(String text) throws Exception {
		List<String> list = new ArrayList<String>();
		// The pattern is compiled without DOTALL, so a block must lie within a single line.
		String regex = "(<div.*?tbinfo=\"ouid=.*?</div>.*?<em class=\"S_txt3\">.*?<a[^>]*>举报)";
		StringBuffer buf = new StringBuffer();
		buf.append(text);
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());
		while (matcher.find()) {
			String add1 = matcher.group(1);
			String addStr = add1;
			list.add(addStr);
		}
		return list;
	}
	
	/**
	 * True when the block contains a feed_list_reason div, which only retweeted statuses carry.
	 */
	public static boolean isRetweetedStatus(String text) throws Exception {
		String regex = "(<div class=\"WB_text\" node-type=\"feed_list_reason\">.*?<[^>]*>.*?</div>)";
		StringBuffer buf = new StringBuffer();
		buf.append(text);
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());
		if (matcher.find()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Blocks that neither extractor matches are dropped, so the result can be shorter than the
	 * number of blocks.
	 */
	public static List<String> getStatusByReg(String text) throws Exception {
		List<String> list = new ArrayList<String>();
		List<String> list1 = getStatusByReg1(text);
		for(String t1 : list1){
			boolean isR = isRetweetedStatus(t1);
			String str = "";
			if(isR){
				str = getStatusByRegR(t1);
			}else{
				str = getStatusByRegO(t1);
			}
			if(str != null){
				list.add(str);
			}
		}
		return list;
	}
	
	/**
	 * Returns row "n", then nine fields: ouid, mid, face-link title, content HTML, like count,
	 * forward count, comment count, date attribute and source link text.
	 */
	public static String getStatusByRegO(String text) throws Exception {
		String regex = "<div.*?tbinfo=\"ouid=(.*?)\".*?mid=\"(.*?)\".*?<div class=\"WB_face\">.*?<a.*?title=\"(.*?)\">.*?<div class=\"WB_text\" node-type=\"feed_list_content\">(.*?)</div>.*?<a.*?title=\"赞\".*?<em[^>]*></em>\\((.*?)\\).*?<a[^>]*>转发\\(?(.*?)\\)?</a>.*?<a[^>]*>评论\\(?(.*?)\\)?</a>.*?<a.*?date=\"(.*?)\".*?来自.*?><a[^>]*>(.*?)</a>";
		StringBuffer buf = new StringBuffer();
		buf.append(text);
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());
		if (matcher.find()) {
			String add1 = matcher.group(1);
			String add2 = matcher.group(2);
			String add3 = matcher.group(3);
			String add4 = matcher.group(4);
			String add5 = matcher.group(5);
			String add6 = matcher.group(6);
			String add7 = matcher.group(7);
			String add8 = matcher.group(8);
			String add9 = matcher.group(9);
			String addStr = "n\t"+add1+"\t"+add2+"\t"+add3+"\t"+add4+"\t"+add5+"\t"+add6+"\t"+add7+"\t"+add8+"\t"+add9;
			return addStr;
		}
		// Returns null when the block does not fit the pattern, and getStatusByReg leaves it out.
		return null;
	}

	/**
	 * Returns row "y", then sixteen fields: ouid, rouid, mid, face-link title, content, reason em
	 * text, and two sets of like, forward, comment, date and source, in page order.
	 */
	public static String getStatusByRegR(String text) throws Exception {
		String regex = "<div.*?tbinfo=\"ouid=(.*?)&rouid=(.*?)\".*?mid=\"(.*?)\".*?<div class=\"WB_face\">.*?<a.*?title=\"(.*?)\">.*?<div class=\"WB_text\" node-type=\"feed_list_content\">(.*?)</div>.*?<div class=\"WB_text\" node-type=\"feed_list_reason\">.*?<em>(.*?)</em>.*?<a.*?title=\"赞\".*?<em[^>]*></em>\\((.*?)\\).*?<a[^>]*>转发\\(?(.*?)\\)?</a>.*?<a[^>]*>评论\\(?(.*?)\\)?</a>.*?<a.*?date=\"(.*?)\".*?来自.*?><a[^>]*>(.*?)</a>.*?<a.*?title=\"赞\".*?<em[^>]*></em>\\((.*?)\\).*?<a[^>]*>转发\\(?(.*?)\\)?</a>.*?<a[^>]*>评论\\(?(.*?)\\)?</a>.*?<a.*?date=\"(.*?)\".*?来自.*?><a[^>]*>(.*?)</a>";
		StringBuffer buf = new StringBuffer();
		buf.append(text);
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());
		if (matcher.find()) {
			String add1 = matcher.group(1);
			String add2 = matcher.group(2);
			String add3 = matcher.group(3);
			String add4 = matcher.group(4);
			String add5 = matcher.group(5);
			String add6 = matcher.group(6);
			String add7 = matcher.group(7);
			String add8 = matcher.group(8);
			String add9 = matcher.group(9);
			String add10 = matcher.group(10);
			String add11 = matcher.group(11);
			String add12 = matcher.group(12);
			String add13 = matcher.group(13);
			String add14 = matcher.group(14);
			String add15 = matcher.group(15);
			String add16 = matcher.group(16);
			String addStr = "y\t"+add1+"\t"+add2+"\t"+add3+"\t"+add4+"\t"+add5+"\t"+add6+"\t"+add7+"\t"+add8+"\t"+add9+"\t"+add10+"\t"+add11+"\t"+add12+"\t"+add13+"\t"+add14+"\t"+add15+"\t"+add16;
			return addStr;
		}
		// A separator line is printed when a retweet block fails to match, and the block is then
		// dropped.
		System.out.println("====================");
		return null;
	}
	
	// 45 liked statuses per page
	private static int getPageCountByStr(String pageCountStr) {
		// Null or empty counts give 0 pages, which makes t2 return null.
		if(pageCountStr==null||"".equals(pageCountStr)){
			return 0;
		}
		int allCount = Integer.parseInt(pageCountStr);
		int pageCount = 1;
		int size = 45;
		// Ceiling division, for example 100 gives 100/45 = 2 with remainder 10, so 3 pages; 90
		// gives exactly 2 pages.
		pageCount = allCount/size;
		if(!(allCount%size==0)){
			pageCount++;
		}
		return pageCount;
	}
	
	/**
	 * Returns the text between 共 and 条 in the liked-statuses tab, or null when that tab text is
	 * absent.
	 */
	public static String getPageCountByReg(String text)throws Exception {
		String regex = "<div[^>]*>.*?<ul[^>]*>.*?<li[^>]*>.*?赞过的微博<span[^>]*>.*?<p[^>]*>共(.*?)条</p>";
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
