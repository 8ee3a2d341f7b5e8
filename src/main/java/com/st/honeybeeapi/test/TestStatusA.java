/*
 * Collects the posts a microblog user has liked and turns each one into a tab-separated text
 * record. main times one run of t2 for each comma-separated user id. t2 reads the total from page
 * 1 and turns it into a page count. It then fetches each page, parses the page's entries and
 * passes the mid ids of the page's first and last records to TestStatusB.t2 twice, merging what
 * comes back. Every fetch reloads a user record through the shared DAO, sets its three cookie
 * fields and posts through that user's proxy. The regexes then run on the converted response text.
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

public class TestStatusA {

	/**
	 * Looked up from the Spring context once, at class initialisation, and shared by every fetch;
	 * the HttpUtil below is shared in the same way.
	 */
	private static WeiboUserInfoDao weiboUserInfoDao = (WeiboUserInfoDao) SpringUtil.getBean("weiboUserInfoDao");
	private static HttpUtil httpUtil = new HttpUtil();

	public static void main(String[] args) throws Exception {
		String str = "1915271942";

		// A string with no comma still gives one element, so the single id here makes exactly one
		// run.
		String[] arr = str.split(",");

		for (String s : arr) {
			long start = System.currentTimeMillis();

			List<String> list = t2(s);

			long end = System.currentTimeMillis();

			System.out.println(s + " size:" + list.size() + " time:" + (end - start));
		}

	}

	/**
	 * Returns every record for the user, the page records and the TestStatusB results together. It
	 * also prints each record and the total count.
	 */
	public static List<String> t2(String userId) throws Exception {
		List<String> list = new ArrayList<String>();
		int pageCount = getPageCount(userId);// 取总页数
		// Zero pages only comes from a total of "0" (or an empty total), so no page is fetched at
		// all.
		if (pageCount == 0) {
			return list;
		}
		for (int i = 1; i <= pageCount; i++) {// 循环获取页数据
			System.out.println("begin get page " + i);

			List<String> firstList = getStatusFirst(userId, i);// 当前页的微博列表

			if (firstList != null && !firstList.isEmpty()) {
				

				// Records come in two layouts. In an "n" record the mid is at index 2: n, ouid,
				// mid, ... In a "y" record it is at index 3, because rouid sits at index 2: y,
				// ouid, rouid, mid, omid, ...
				String endStr = firstList.get(0);
				String maxStr = firstList.get(firstList.size() - 1);
				String[] endArr = endStr.split("\t");
				String[] maxArr = maxStr.split("\t");

				String endId = "";
				String maxId = "";

				if ("y".equals(endArr[0])) {
					endId = endArr[3];
				} else {
					endId = endArr[2];
				}

				if ("y".equals(maxArr[0])) {
					maxId = maxArr[3];
				} else {
					maxId = maxArr[2];
				}

				// The results are appended to the page list after the page's own records, so each
				// page's block keeps its records, then the flag-0 list, then the flag-1 list.
				List<String> secList = TestStatusB.t2(userId, endId, maxId, i, 0);// 回溯原创微博列表
				List<String> thrList = TestStatusB.t2(userId, endId, maxId, i, 1);// 回溯转发微博列表

				firstList.addAll(secList);
				firstList.addAll(thrList);

				System.out.println("the page of " + i + " size is " + firstList.size() + "----" + secList.size() + "," + thrList.size());

				list.addAll(firstList);

			} else {
				// A page that yields no parsed records is logged and skipped, and the loop goes on
				// to the next page.
				System.err.println("get page of " + i + " error!");
			}
		}

		for (String str : list) {
			System.out.println(str);
		}
		
		System.out.println("size:" + list.size());
		
		return list;
	}

	/**
	 * 取指定页的微博列表
	 * @param userId
	 * @param page
	 * @return
	 */
	public static List<String> getStatusFirst(String userId, int page) throws Exception {
		// Each call loads a fresh User, so the cookie values set below apply only to this request.
		User user = weiboUserInfoDao.selectUserInfo();// 取用户信息
		user.setSUE("SUE_COOKIE_PLACEHOLDER");
		user.setSUP("SUP_COOKIE_PLACEHOLDER");
		user.setSUS("SUS_COOKIE_PLACEHOLDER");

		String openUrl = "http://weibo.com/p/100505" + userId + "/like?page=" + page;// 获取指定页的数据
		String result = httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(), 1);

		result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());

		System.out.println(result);

		// Returns the filtered records from getStatusByReg, an empty list when nothing matches.
		List list = getStatusByReg(result);// 取微博列表

		return list;
	}

	/**
	 * 取总页数
	 * @param userId
	 * @return
	 */
	public static int getPageCount(String userId) throws Exception {
		User user = weiboUserInfoDao.selectUserInfo();// 取用户信息
		user.setSUE("SUE_COOKIE_PLACEHOLDER");
		user.setSUP("SUP_COOKIE_PLACEHOLDER");
		user.setSUS("SUS_COOKIE_PLACEHOLDER");

		String openUrl = "http://weibo.com/p/100505" + userId + "/like?page=1";// 获取第一页的数据
		String result = httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(), 1);

		result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());

		String pageCountStr = getPageCountByReg(result);// 取微博总数

		// A page without the total line holds all the likes on one page.
		if (pageCountStr == null) {
			System.out.println("the user has no good status!");
			pageCountStr = "1";
		}

		// Turns the total into pages of 45. For example, "100" gives 3 pages and the fallback "1"
		// gives 1.
		int pageCount = getPageCountByStr(pageCountStr);// 取总分页数

		System.out.println(pageCountStr + " should page " + pageCount);

		return pageCount;
	}

	/**
	 * 取固定用户第一页的微博列表
	 * @throws Exception
	 */
	public static List<String> t1() throws Exception {
		// Same fetch-and-parse as getPageCount plus getStatusFirst for page 1, but for one fixed
		// user id. The page count is only printed.
		User user = weiboUserInfoDao.selectUserInfo();// 取用户信息
		user.setSUE("SUE_COOKIE_PLACEHOLDER");
		user.setSUP("SUP_COOKIE_PLACEHOLDER");
		user.setSUS("SUS_COOKIE_PLACEHOLDER");

		String userId = "3129816345";// 用户
		String openUrl = "http://weibo.com/p/100505" + userId + "/like?page=1";
		String result = httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(), 1);

		result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());

		String pageCountStr = getPageCountByReg(result);// 取微博总数

		if (pageCountStr == null) {
			System.out.println("the user has no good status!");
			pageCountStr = "1";
		}

		int pageCount = getPageCountByStr(pageCountStr);// 取总分页数

		System.out.println("page count is :" + pageCountStr + "," + pageCount);

		List list = getStatusByReg(result);// 取微博列表

		return list;
	}

	/**
	 * 测试正则1
	 */
	public static String testReg1(String text) throws Exception {
		// Prints group 1 of every match. The two dd groups are captured but not used, and the
		// method always returns null.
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
	 * 根据正则取得单条或多条微博(还没根据原创或转发类型进行分类取值)
	 * @param text
	 * @return
	 */
	public static List<String> getStatusByReg1(String text) throws Exception {
		// Each block runs lazily from a div carrying tbinfo="ouid= up to the first following link
		// whose text ends in 举报. Blocks therefore never overlap, and a block lacking that link
		// merges into the next one.
		String regex = "(<div.*?tbinfo=\"ouid=.*?</div>.*?<em class=\"S_txt3\">.*?<a[^>]*>举报)";
		
		List<String> list = new ArrayList<String>();

		StringBuffer buf = new StringBuffer();
		buf.append(text);
		
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());
		
		while (matcher.find()) {
			String block = matcher.group(1);
			String status = block;
			
			list.add(status);
		}

		return list;
	}
	
	/**
	 * 判断是否是转发的微博
	 * @param text
	 * @return
	 */
	public static boolean isRetweetedStatus(String text) throws Exception{
		// The reason div appears only in blocks that embed another post. Its presence alone
		// decides which parser handles the block.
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
	 * 根据正则取得单条或多条微博
	 * @param text
	 * @return
	 */
	public static List<String> getStatusByReg(String text) throws Exception {
		List<String> list = new ArrayList<String>();
		
		List<String> list1 = getStatusByReg1(text);// 取微博列表
		
		for(String t1 : list1){//取具体的微博信息
			boolean isR = isRetweetedStatus(t1);
			
			String str = "";
			
			if(isR){//转发的微博
				str = getStatusByRegR(t1);
			}else{//原创的微博
				str = getStatusByRegO(t1);
			}
			
			// A block that fails its layout's regex returns null and is dropped, so the list can
			// be shorter than the number of blocks.
			if (str != null) {// 不合正则的微博不入列表
				list.add(str);
			}
		}
		
		return list;
	}
	
	/**
	 * 取得原创微博
	 * @param text
	 * @return
	 * @throws Exception
	 */
	public static String getStatusByRegO(String text) throws Exception {
		// Output fields, in order: n, ouid, mid, title, content, like, repost, comment, date,
		// source. The like count must be in parentheses, while the repost and comment counts may
		// appear with or without them.
		String regex = "<div.*?tbinfo=\"ouid=(.*?)\".*?mid=\"(.*?)\".*?<div class=[^>]*>.*?<a.*?title=\"(.*?)\">.*?<div class=\"WB_text\" node-type=\"feed_list_content\">(.*?)</div>.*?<a.*?title=\"赞\".*?<em[^>]*></em>\\((.*?)\\).*?<a[^>]*>转发\\(?(.*?)\\)?</a>.*?<a[^>]*>评论\\(?(.*?)\\)?</a>.*?<a.*?date=\"(.*?)\".*?来自.*?><a[^>]*>(.*?)</a>";

		StringBuffer buf = new StringBuffer();
		buf.append(text);

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());

		if (matcher.find()) {
			String ouid = matcher.group(1);
			String mid = matcher.group(2);
			String title = matcher.group(3);
			String content = matcher.group(4);
			String likeCount = matcher.group(5);
			String repostCount = matcher.group(6);
			String commentCount = matcher.group(7);
			String date = matcher.group(8);
			String source = matcher.group(9);

			String addStr = "n\t" + ouid + "\t" + mid + "\t" + title + "\t" + content + "\t" + likeCount + "\t"
					+ repostCount + "\t" + commentCount + "\t" + date + "\t" + source;

			return addStr;
		}

		return null;
	}
	
	/**
	 * 取得转发的微博
	 * @param text
	 * @return
	 * @throws Exception
	 */
	public static String getStatusByRegR(String text) throws Exception {
		// Matches two successive sets of like/repost/comment/date/source links. The second set
		// takes the orig-named fields. A block with only one set fails here and yields null.
		String regex = "<div.*?tbinfo=\"(.*?)\".*?mid=\"(.*?)\".*?omid=\"(.*?)\".*?<div class=[^>]*>.*?<a.*?title=\"(.*?)\">.*?<div class=\"WB_text\" node-type=\"feed_list_content\">(.*?)</div>.*?<div class=\"WB_text\" node-type=\"feed_list_reason\">.*?<em>(.*?)</em>.*?<a.*?title=\"赞\".*?<em[^>]*></em>(.*?)</a>.*?<a[^>]*>转发\\(?(.*?)\\)?</a>.*?<a[^>]*>评论\\(?(.*?)\\)?</a>.*?<a.*?date=\"(.*?)\".*?来自.*?><a[^>]*>(.*?)</a>.*?<a.*?title=\"赞\".*?<em[^>]*></em>(.*?)</a>.*?<a[^>]*>转发\\(?(.*?)\\)?</a>.*?<a[^>]*>评论\\(?(.*?)\\)?</a>.*?<a.*?date=\"(.*?)\".*?来自.*?><a[^>]*>(.*?)</a>";

		StringBuffer buf = new StringBuffer();
		buf.append(text);

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());

		if (matcher.find()) {
			String tbinfo = matcher.group(1);
			
			// For a tbinfo such as ouid=12&rouid=34 this gives "12" and "34". If there is no "&"
			// after ouid, or no rouid at all, getStringByReg returns "0".
			String ouid = getStringByReg(".*?ouid.*?=(.*?)&", tbinfo);
			String rouid = getStringByReg(".*?rouid.*?=([0-9]*)", tbinfo);
			
			tbinfo = ouid + "\t" + rouid;
			String mid = matcher.group(2);
			String omid = matcher.group(3);
			String title = matcher.group(4);
			String content = matcher.group(5);
			String reason = matcher.group(6);
			// This group holds everything between the em and the closing link, so only the
			// parenthesised digits are kept.
			String likeCount = matcher.group(7);
			likeCount = getNumberByReg(likeCount);//匹配点赞数
			String repostCount = matcher.group(8);
			String commentCount = matcher.group(9);
			String date = matcher.group(10);
			String source = matcher.group(11);
			String origLikeCount = matcher.group(12);
			origLikeCount = getNumberByReg(origLikeCount);//原创微博的点赞数
			String origRepostCount = matcher.group(13);
			String origCommentCount = matcher.group(14);
			String origDate = matcher.group(15);
			String origSource = matcher.group(16);

			// The 17 fields, in order: y, ouid, rouid, mid, omid, title, content, reason, the
			// first set's five values, then the second set's five.
			String addStr = "y\t" + tbinfo + "\t" + mid + "\t" + omid + "\t" + title + "\t" + content + "\t" + reason + "\t" + likeCount + "\t"
					+ repostCount + "\t" + commentCount + "\t" + date + "\t" + source + "\t" + origLikeCount + "\t" + origRepostCount + "\t"
					+ origCommentCount + "\t" + origDate + "\t" + origSource;

			return addStr;
		}

		return null;
	}

	/**
	 * 上面取的微博总数为字段型，取这个为分页数 需传入一个不为空且非零的字段串
	 * @param pageCountStr
	 */
	private static int getPageCountByStr(String pageCountStr) {
		// Any text that is not a plain integer makes parseInt throw NumberFormatException. For
		// example, 90 gives 2 pages and 91 gives 3.
		if (pageCountStr == null || "".equals(pageCountStr)) {
			return 0;
		}

		int allCount = Integer.parseInt(pageCountStr);// 微博总数
		int pageCount = 1;// 总分页数
		int size = 45;// 每页显示的大小

		pageCount = allCount / size;

		if (allCount % size != 0) {
			pageCount += 1;
		}

		return pageCount;
	}

	/**
	 * 取得微博总数
	 * @param text
	 * @return
	 * @throws Exception
	 */
	public static String getPageCountByReg(String text) throws Exception {
		// Returns the raw text between 共 and 条 next to the liked-posts tab. It returns null when
		// that tab is absent.
		String regex = "<div[^>]*>.*?<ul[^>]*>.*?<li[^>]*>.*?赞过的微博<span[^>]*>.*?<p[^>]*>共(.*?)条</p>";

		StringBuffer buf = new StringBuffer();
		buf.append(text);

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());

		if (matcher.find()) {
			String count = matcher.group(1);

			return count;
		}

		return null;
	}

	/**
	 * 正则出数字
	 * @param text
	 * @return
	 * @throws Exception
	 */
	public static String getNumberByReg(String text) throws Exception {
		// For "(12)" this returns "12", and empty parentheses give "". With no parentheses at all
		// the result is "0".
		String regex = "\\(([0-9]*?)\\)";

		StringBuffer buf = new StringBuffer();
		buf.append(text);

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());

		if (matcher.find()) {
			String number = matcher.group(1);
			return number;
		}

		return "0";
	}

	/**
	 * 正则取得第一个分组的值
	 * @param regex 加分组
	 * @param text 源文
	 * @return
	 * @throws Exception
	 */
	public static String getStringByReg(String regex, String text) throws Exception {

		StringBuffer buf = new StringBuffer();
		buf.append(text);

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(buf.toString());

		if (matcher.find()) {
			String value = matcher.group(1);
			return value;
		}

		// Callers cannot tell a real captured "0" apart from a failed match.
		return "0";
	}
}
