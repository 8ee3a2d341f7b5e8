/*
 * Shared helpers for scraping Weibo pages: fetch one page with an account's session values and
 * proxy, then pull fields out of the HTML with regular expressions. getResultByUrl does the fetch
 * and turns error replies into exceptions; the page-count methods and the getPraiseThings…ByUrl
 * methods all start from it. An extracted item is a single string of capture groups joined by
 * tabs, which subclasses split back into fields by position. The HTTP helper and the DAO are
 * static and shared by every instance. The DAO is fetched from Spring when the class loads, so the
 * Spring context must be available before this class is first used.
 */
package com.st.honeybeeapi.praise;

import com.st.honeybeeapi.dao.WeiboUserInfoDao;
import com.st.honeybeeapi.exception.HoneybeeapiException;
import com.st.honeybeeapi.model.User;
import com.st.honeybeeapi.util.Conversion;
import com.st.honeybeeapi.util.HttpUtil;
import com.st.honeybeeapi.util.SpringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class PraiseBase {
	public static Logger log = Logger.getLogger(PraiseBase.class);
	public static HttpUtil httpUtil = new HttpUtil();
	public static WeiboUserInfoDao weiboUserInfoDao = (WeiboUserInfoDao) SpringUtil.getBean("weiboUserInfoDao");

	/**
	 * 根据URL返回结果信息
	 * 
	 * @param openUrl
	 * @return
	 * @throws Exception
	 */
	String getResultByUrl(String openUrl, User user) throws Exception {
		String result = httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com",
				user.getProxyIP(), user.getProxyPort(), 1);

		if ("".equals(result)) {
			throw new RuntimeException("the result is empty of " + openUrl);
		}
		result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result
				.length());
		if (result.equals("cookie overdue")) {
			throw new HoneybeeapiException("cookie overdue", -1);
		}
		if (result.equals("usernotexists")) {
			throw new HoneybeeapiException("usernotexists", -1);
		}
		return result;
	}

	/**
	 * 获取总页数
	 * 
	 * @param openUrl
	 * @param regex
	 * @param dftRegex
	 * @param user
	 * @return
	 * @throws Exception
	 */
	int getPageCount(String openUrl, String regex, String dftRegex,
			String userId, User user) throws Exception {
		String result = getResultByUrl(openUrl, user);
		// A page showing the empty-content notice is treated as an error, not as zero pages.
		String isspec = getStringByRegex(
				"(<p[^>]*>.*?咦？暂时没有内容哦，稍后再来试试吧.*?</a>)", result);
		if (isspec != null) {
			throw new RuntimeException("the result is special of " + openUrl);
		}
		// A match of dftRegex means the user has nothing listed, so the count is 0 and pagination
		// is not examined.
		String dftStr = getStringByRegex(dftRegex, result);
		if (dftStr != null) {
			log.info(userId + " the user has not good thing!" + dftStr);
			return 0;
		}
		// With no next-page link there is one page. With one, the last non-empty number captured
		// by regex is the count; for example, links 1, 2, 3 give 3.
		String pageCountStr = getStringByRegex(
				"(<a bpfilter=.*?><span>下一页</span></a>)", result);
		if (pageCountStr == null) {
			log.info(userId + " the user has one page!");
			pageCountStr = "1";
		} else {
			pageCountStr = getStringByRegexIndex(regex, result);
			if (pageCountStr == null) {
				log.info(userId + " the user has only one page!");
				pageCountStr = "1";
			}
		}
		// A captured value that is not a plain integer throws NumberFormatException here.
		int pageCount = Integer.parseInt(pageCountStr);
		log.info(userId + " the user has page size is " + pageCount);
		return pageCount;
	}

	/**
	 * 获取点赞人页数
	 * 
	 * @param openUrl
	 * @param regex
	 * @param uid
	 * @param user
	 * @return
	 * @throws Exception
	 */
	int getPraiseUserPageCount(String openUrl, String regex, String uid,
			User user) throws Exception {
		// Here regex captures a total number of entries, not pages. It is converted at 10 per
		// page, and a missing total counts as 1 entry, which is one page.
		String result = getResultByUrl(openUrl, user);
		String isspec = getStringByRegex(
				"(<p[^>]*>.*?咦？暂时没有内容哦，稍后再来试试吧.*?</a>)", result);
		if (isspec != null) {
			throw new RuntimeException("the result is special of " + openUrl);
		}
		String countStr = getStringByRegex(regex, result);
		if (countStr == null) {
			log.info(uid + " has one page!");
			countStr = "1";
		}
		int pageCount = convertCountStrToPageCount(countStr);
		return pageCount;
	}

	/**
	 * Ceiling division with a fixed size of 10: "25" gives 25/10 = 2, plus 1 for the remainder 5,
	 * so 3. "0" gives 0. Non-numeric text throws NumberFormatException.
	 */
	int convertCountStrToPageCount(String pageStr) throws Exception {
		Integer allCount = Integer.parseInt(pageStr);
		int size = 10;
		int pageCount = allCount / size; // 页总数
		if (allCount % size != 0) {
			pageCount++;
		}
		return pageCount;
	}

	/**
	 * Same ceiling division with a caller-chosen size. For example, "25" with size 20 gives 2, and
	 * size 0 throws ArithmeticException.
	 */
	int convertCountStrToPageCount(String pageStr, int size) throws Exception {
		Integer allCount = Integer.parseInt(pageStr);
		int pageCount = allCount / size; // 页总数
		if (allCount % size != 0) {
			pageCount++;
		}
		return pageCount;
	}

	/**
	 * 将regex中的标签过滤，然后存储
	 * 
	 * @param list
	 * @param specIdx
	 * @return
	 * @throws Exception
	 */
	List<String> copyListRegex(List<String> list, int specIdx) throws Exception {
		// Splits each row on tabs and replaces the field at specIdx with the text inside its first
		// <a> tag, when it has one. For example, "x\t<a href=..>Bob</a>\ty" with specIdx 1 gives
		// "x\tBob\ty". The specIdx field always gets a tab after it, even when it is the last
		// field.
		List<String> resList = new ArrayList<String>();
		for (String str : list) {
			String[] tmpArr = str.split("\t");
			StringBuffer tmpSb = new StringBuffer("");
			for (int idx = 0; idx < tmpArr.length; idx++) {
				String tmpInStr = tmpArr[idx];
				if (idx == specIdx) {
					String tmpRegexStr = getStringByRegex("<a[^>]*>(.*?)</a>",
							tmpInStr);
					if (tmpRegexStr != null) {
						tmpSb.append(tmpRegexStr + "\t");
					} else {
						tmpSb.append(tmpInStr + "\t");
					}
				} else {
					if(idx == (tmpArr.length -1)){
						tmpSb.append(tmpInStr);
					}else{
						tmpSb.append(tmpInStr + "\t");
					}
				}
			}
			resList.add(tmpSb.toString());
		}
		return resList;
	}
	
	/**
	 * Appends ext as one more tab-separated field, so "a\tb" with 3 becomes "a\tb\t3". split drops
	 * trailing empty fields before the rejoin.
	 */
	List<String> copyListWithExt(List<String> list, int ext) throws Exception {
		List<String> resList = new ArrayList<String>();
		for (String str : list) {
			String[] tmpArr = str.split("\t");
			StringBuffer tmpSb = new StringBuffer("");
			for (int idx = 0; idx < tmpArr.length; idx++) {
				String tmpInStr = tmpArr[idx];
				if(idx == (tmpArr.length -1)){
					tmpSb.append(tmpInStr + "\t" + ext);
				}else{
					tmpSb.append(tmpInStr + "\t");
				}
			}
			resList.add(tmpSb.toString());
		}
		return resList;
	}
	
	/**
	 * Deletes every <…> tag and keeps the text between them, so "<b>hi</b> you" becomes "hi you".
	 */
	public String filterHtmlString(String tmpText) {
		String regxp = "<([^>]*)>";
		Pattern pattern = Pattern.compile(regxp);
		Matcher matcher = pattern.matcher(tmpText);
		StringBuffer sb = new StringBuffer();
		boolean result1 = matcher.find();
		while (result1) {
			matcher.appendReplacement(sb, "");
			result1 = matcher.find();
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Returns group 1 of the first match, or null when nothing matches. regex needs at least one
	 * capture group or group(1) throws. Runs over 500 ms are logged at warn level, others at info
	 * level.
	 */
	String getStringByRegex(String regex, String text) throws Exception {
		long start = System.currentTimeMillis();
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);
		if (matcher.find()) {
			String value = matcher.group(1);
			long end = System.currentTimeMillis();
			if ((end - start) > 500) {
				log.warn("getStringByRegex regex use time a: " + (end - start));
			} else {
				log.info(regex + " getStringByRegex regex use time b: "
						+ (end - start));
			}
			return value;
		}
		long end = System.currentTimeMillis();
		if ((end - start) > 500) {
			log.warn(regex + " getStringByRegex regex use time c: "
					+ (end - start));
		} else {
			log.info(regex + " getStringByRegex regex use time d: "
					+ (end - start));
		}
		return null;
	}

	/**
	 * Walks every match and keeps the last group 1 that is non-null and non-empty, so the final
	 * number in a run of page links wins. Returns null if no match qualifies.
	 */
	String getStringByRegexIndex(String regex, String text) throws Exception {
		long start = System.currentTimeMillis();
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);
		String resStr = null;
		while (matcher.find()) {
			String value = matcher.group(1);
			long end = System.currentTimeMillis();
			if (value != null && !"".equals(value)) {
				resStr = value;
			}
		}
		long end = System.currentTimeMillis();
		if ((end - start) > 500) {
			log.warn(regex + " getStringByRegex regex use time b: "
					+ (end - start));
		}
		return resStr;
	}

	/**
	 * True when regex matches anywhere in text.
	 */
	boolean getBooleanByRegex(String regex, String text) throws Exception {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);
		if (matcher.find()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Produces one row per match, with groups 1..groupCount joined by tabs. A group that did not
	 * take part appends the text "null". A groupCount above the pattern's group count throws
	 * IndexOutOfBoundsException.
	 */
	List<String> getPraiseThings(String regex, String text, int groupCount)
			throws Exception {
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			StringBuffer sb = new StringBuffer();
			for (int i = 1; i <= groupCount; i++) {
				String groupStr = matcher.group(i);
				if (i == groupCount) {
					sb.append(groupStr);
				} else {
					sb.append(groupStr + "\t");
				}
			}
			list.add(sb.toString());
		}
		return list;
	}

	/**
	 * Like getPraiseThings, but only for the first match. It returns null when nothing matches,
	 * and the …WithCheck callers use that to skip a block.
	 */
	String getPraiseThingsStr(String regex, String text, int groupCount)
			throws Exception {
		long start = System.currentTimeMillis();
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);
		if (matcher.find()) {
			StringBuffer sb = new StringBuffer("");
			for (int i = 1; i <= groupCount; i++) {
				String groupStr = matcher.group(i);
				if (i == groupCount) {
					sb.append(groupStr);
				} else {
					sb.append(groupStr + "\t");
				}
			}
			long end = System.currentTimeMillis();
			if ((end - start) > 500) {
				log.warn(regex + " getPraiseThingsStr regex use time a: "
						+ (end - start));
			}
			return sb.toString();

		}
		long end = System.currentTimeMillis();
		if ((end - start) > 500) {
			log.warn(regex + " getPraiseThingsStr regex use time b: "
					+ (end - start));
		}
		return null;
	}

	/**
	 * 将结果依次返回
	 * 
	 * @param regex
	 * @param openUrl
	 * @param groupCount
	 * @param user
	 * @return
	 * @throws Exception
	 */
	List<String> getPraiseThingsByUrl(String regex, String openUrl,
			int groupCount, User user) throws Exception {
		// The page is fetched before the timer starts, so the slow-run warning covers only the
		// regex pass.
		String text = getResultByUrl(openUrl, user);
		long start = System.currentTimeMillis();
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			StringBuffer sb = new StringBuffer();
			for (int i = 1; i <= groupCount; i++) {
				String groupStr = matcher.group(i);
				if (i == groupCount) {
					sb.append(groupStr);
				} else {
					sb.append(groupStr + "\t");
				}
			}
			list.add(sb.toString());
		}
		long end = System.currentTimeMillis();
		if ((end - start) > 500) {
			log.warn(regex + " getPraiseThingsByUrl regex use time : "
					+ (end - start) + " and url " + openUrl);
		}
		return list;
	}

	/**
	 * 将结果依次验之后再返回
	 * 
	 * @param regex
	 * @param openUrl
	 * @param groupCount
	 * @param user
	 * @return
	 * @throws Exception
	 */
	List<String> getPraiseThingsByUrlWithCheck(String checkRegex,
			String regex, String openUrl, int groupCount, User user)
			throws Exception {
		// Two-stage match. checkRegex cuts the page into one block per item (its group 1), and
		// regex runs on each block alone, so its lazy .*? parts cannot take fields from a
		// neighbouring item. Blocks where regex fails are dropped. The warning threshold here is
		// 2000 ms.
		String text = getResultByUrl(openUrl, user);
		long start = System.currentTimeMillis();
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile(checkRegex);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			String praiseStr = matcher.group(1);
			String tmpStr = getPraiseThingsStr(regex, praiseStr, groupCount);
			if (tmpStr != null) {
				list.add(tmpStr);
			}
		}
		long end = System.currentTimeMillis();
		if ((end - start) > 2000) {
			log.warn(regex + " getPraiseThingsByUrlWithCheck regex use time : "
					+ (end - start) + " and url " + openUrl);
		}
		return list;
	}

	/**
	 * 将结果依次验之后再返回
	 * 
	 * @param regex
	 * @param openUrl
	 * @param groupCount
	 * @param user
	 * @return
	 * @throws Exception
	 */
	List<String> getPraiseThingsByUrlWithCheckTwice(String checkRegex,
			String regex, String twiceRegex, String openUrl, int groupCount,
			User user) throws Exception {
		// Same as getPraiseThingsByUrlWithCheck, but each kept row gains one more tab field: group
		// 1 of twiceRegex on the same block, or the fixed text "未知" when it does not match.
		String text = getResultByUrl(openUrl, user);
		long start = System.currentTimeMillis();
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile(checkRegex);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			String praiseStr = matcher.group(1);
			String tmpStr = getPraiseThingsStr(regex, praiseStr, groupCount);
			if (tmpStr != null) {
				String twiceStr = "未知";
				String twieceRegStr = getStringByRegex(twiceRegex, praiseStr);
				if (twieceRegStr != null) {
					twiceStr = twieceRegStr;
				}
				tmpStr += "\t" + twiceStr;
				list.add(tmpStr);
			}
		}
		long end = System.currentTimeMillis();
		if ((end - start) > 2000) {
			log.warn(regex + " getPraiseThingsByUrlWithCheck regex use time : "
					+ (end - start) + " and url " + openUrl);
		}
		return list;
	}

	List<String> getPraiseThingsByUrlWithCheckList(String checkRegex,
			List<String> twiceRegexs, String openUrl, User user)
			throws Exception {
		// For each block, appends group 1 of every regex in twiceRegexs in list order, each
		// followed by a tab. Every row therefore ends in a tab, a regex with no match contributes
		// "null", and no block is skipped.
		String text = getResultByUrl(openUrl, user);
		long start = System.currentTimeMillis();
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile(checkRegex);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			String praiseStr = matcher.group(1);
			StringBuffer sb = new StringBuffer();
			for (String tmpReg : twiceRegexs) {
				String tmpRes = getStringByRegex(tmpReg, praiseStr);
				sb.append(tmpRes + "\t");
			}
			list.add(sb.toString());
		}
		long end = System.currentTimeMillis();
		if ((end - start) > 2000) {
			log.warn("getPraiseThingsByUrlWithCheckList regex use time : "
					+ (end - start) + " and url " + openUrl);
		}
		return list;
	}
}
