/*
 * Turns a single microblog post into a WeiboMicroBlog, either by applying regular expressions read
 * from RegularProperUtil.status to a page fragment or by unpacking one entry of a parsed JSON
 * object from the wap view. The regex methods come in pairs for a post and the post it forwards,
 * in three variants keyed by the property prefixes custom_original, company_original and no
 * prefix. Apart from shared helpers, each regex method reads only its own keys. The wap methods
 * read fixed field names and positional array slots, stripping the quote or bracket characters
 * that Jackson's toString keeps. Every method returns a new object and keeps no state between
 * calls.
 */
package com.st.honeybeeapi.regular.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.st.conversion.pojo.WeiboMicroBlog;
import com.st.honeybeeapi.util.Conversion;
import com.st.honeybeeapi.util.DateUtil;
import com.st.honeybeeapi.util.RegularProperUtil;
import com.st.honeybeeapi.util.RegularUtil;
import com.st.honeybeeapi.util.SysUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class SinaStatus extends RegularUtil {
	/**
	 * Used only for the debug dumps of the two wap results.
	 */
	static Logger log = Logger.getLogger(SinaStatus.class);
	
	/**
	 * Per-instance helper whose Html2Text converts the text captured by customStatus and
	 * customRetweetedStatus.
	 */
	private SysUtil sysUtil = new SysUtil();

	/**
	 * Replaces <, >, double quote and apostrophe with HTML entities so captured values fit inside
	 * the single-quoted href and link text of the source anchors; null passes through unchanged.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * 获取特定原创微博基本属性
	 * 
	 * @param result
	 * @return
	 */
	public WeiboMicroBlog customStatusBasic(String result) {
		// Unlike the search variant, the thumbnail comes straight from its own pattern with no ID
		// check, and no user ID is extracted.
		WeiboMicroBlog basic = new WeiboMicroBlog();
		// 原创ID
		basic.setStatus_id(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_status_id")));
		// 新浪个性域名
		basic.setSina_name(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_sina_name")));
		// 原创微博内容
		basic.setText(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_text")));
		// 原创转帖数
		basic.setRetweeted_count(getNumer(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_retweeted_count"))) + "");
		// 原创评论数
		basic.setComments_count(getNumer(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_comments_count"))) + "");
		// 原创发布时间
		basic.setCreated_at(new DateUtil().weiboDate(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_created_at"))));
		// 原创附属图
		basic.setThumbnail_pic(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_thumbnail_pic")));
		// 原创发布终端
		Pattern sourcePat = Pattern.compile(RegularProperUtil.status.getProperty("custom_original_source"));
		Matcher sourceMat = sourcePat.matcher(result);
		if (sourceMat.find()) {
			basic.setSource("<a href='" + escapeHtml(sourceMat.group(1)) + "' target='_blank'>'" + escapeHtml(sourceMat.group(2)) + "'</a>");
		}
		
		basic.setQuote_topic(getQuoteTopic(basic.getText()));
		basic.setUrl(getUrl(basic.getText()));
		return basic;
	}

	/**
	 * 获取特定转微博基本属性
	 * 
	 * @param result
	 * @return
	 */
	public WeiboMicroBlog customRetStatusBasic(String result) {
		// The property keys mix the spellings retweeted and reteewed; each must match its entry in
		// the status properties exactly or getProperty finds nothing.
		WeiboMicroBlog retweeted = new WeiboMicroBlog();
		// 转发原创人ID
		retweeted.setUser_id(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_reteewed_user_id")));
		// 转发原创的字符ID
		retweeted.setStatus_char_id(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_reteewed_status_char_id")));
		// 转微博ID
		retweeted.setStatus_id(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_retweeted_status_id")));
		// 转微博个性域名
		retweeted.setSina_name(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_retweeted_sina_name")));
		// 转微博内容
		retweeted.setText(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_retweeted_text")));
		// 转微博转帖数
		retweeted.setRetweeted_count(getNumer(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_retweeted_retweeted_count"))) + "");
		// 转微博评论数
		retweeted.setComments_count(getNumer(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_retweeted_comments_count"))) + "");
		// 转微博发布时间
		retweeted.setCreated_at(new DateUtil().weiboDate(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_retweeted_created_at"))));
		// 转微博附属图
		retweeted.setThumbnail_pic(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_retweeted_thumbnail_pic")));
		// 转发微博发布终端
		Pattern sourcePat = Pattern.compile(RegularProperUtil.status.getProperty("custom_original_retweeted_source"));
		Matcher sourceMat = sourcePat.matcher(result);
		if (sourceMat.find()) {
			retweeted.setSource("<a href='" + escapeHtml(sourceMat.group(1)) + "' target='_blank'>'" + escapeHtml(sourceMat.group(2)) + "'</a>");
		}

		retweeted.setQuote_topic(getQuoteTopic(retweeted.getText()));
		retweeted.setUrl(getUrl(retweeted.getText()));
		return retweeted;
	}

	/**
	 * 获取企业版原创微博
	 * 
	 * @param result
	 * @return
	 */
	public WeiboMicroBlog companyStatusBasic(String result) {
		// Name and text reuse the custom_original patterns, so company pages depend on those two
		// custom keys as well as their own.
		WeiboMicroBlog statusBasic = new WeiboMicroBlog();
		// 原创作者注册时的ID
		statusBasic.setUser_id(getRegularValue(result, RegularProperUtil.status.getProperty("company_original_user_id")));
		// 原创微博ID
		statusBasic.setStatus_id(getRegularValue(result, RegularProperUtil.status.getProperty("company_original_status_id")));
		// 新浪个性域名
		statusBasic.setSina_name(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_sina_name")));
		// 原创微博内容
		statusBasic.setText(getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_text")));
		// 原创微博转帖数
		statusBasic.setRetweeted_count(getNumer(getRegularValue(result, RegularProperUtil.status.getProperty("company_original_retweeted_count"))) + "");
		// 原创微博评论数
		statusBasic.setComments_count(getNumer(getRegularValue(result, RegularProperUtil.status.getProperty("company_original_comments_count"))) + "");
		// 原创微博发布时间
		String date = getRegularValue(result, RegularProperUtil.status.getProperty("company_original_created_at"));
		date = date.replace("n", "");
		date = date.replace("t", "");
		statusBasic.setCreated_at(new DateUtil().weiboDate(date));
		// 原创微博附属图
		statusBasic.setThumbnail_pic(getRegularValue(result, RegularProperUtil.status.getProperty("company_original_thumbnail_pic")));
		// 原创发布终端
		Pattern sourcePat = Pattern.compile(RegularProperUtil.status.getProperty("company_original_source"));
		Matcher sourceMat = sourcePat.matcher(result);
		if (sourceMat.find()) {
			statusBasic.setSource("<a href='" + escapeHtml(sourceMat.group(1)) + "' target='_blank'>'" + escapeHtml(sourceMat.group(2)) + "'</a>");
		}
		
		statusBasic.setQuote_topic(getQuoteTopic(statusBasic.getText()));
		statusBasic.setUrl(getUrl(statusBasic.getText()));
		
		return statusBasic;
	}

	/**
	 * 获取企业版转发微博
	 * 
	 * @param result
	 * @return
	 */
	public WeiboMicroBlog companyRetStatusBasic(String result) {
		// No status ID is extracted for the forwarded company post; the character ID is the only
		// post identifier set.
		WeiboMicroBlog statusBasic = new WeiboMicroBlog();
		// 转微博原创作者域名
		statusBasic.setSina_name(getRegularValue(result, RegularProperUtil.status.getProperty("company_original_retweeted_sina_name")));
		// 转微博原创作者注册ID
		statusBasic.setUser_id(getRegularValue(result, RegularProperUtil.status.getProperty("company_original_reteewed_user_id")));
		// 转微博内容
		statusBasic.setText(getRegularValue(result, RegularProperUtil.status.getProperty("company_original_retweeted_text")));
		// 转微博转帖数
		statusBasic.setRetweeted_count(getNumer(getRegularValue(result, RegularProperUtil.status.getProperty("company_original_retweeted_retweeted_count"))) + "");
		// 转微博评论数
		statusBasic.setComments_count(getNumer(getRegularValue(result, RegularProperUtil.status.getProperty("company_original_retweeted_comments_count"))) + "");
		// 转微博字符ID
		statusBasic.setStatus_char_id(getRegularValue(result, RegularProperUtil.status.getProperty("company_original_reteewed_status_char_id")));
		// 转微博发布时间
		statusBasic.setCreated_at(new DateUtil().weiboDate(getRegularValue(result, RegularProperUtil.status.getProperty("company_original_retweeted_created_at"))));
		// 转微博配图地址
		statusBasic.setThumbnail_pic(getRegularValue(result, RegularProperUtil.status.getProperty("company_original_retweeted_thumbnail_pic")));
		// 转微博发布终端
		Pattern sourcePat = Pattern.compile(RegularProperUtil.status.getProperty("company_original_retweeted_source"));
		Matcher sourceMat = sourcePat.matcher(result);
		if (sourceMat.find()) {
			statusBasic.setSource("<a href='" + escapeHtml(sourceMat.group(1)) + "' target='_blank'>'" + escapeHtml(sourceMat.group(2)) + "'</a>");
		}
		
		statusBasic.setQuote_topic(getQuoteTopic(statusBasic.getText()));
		statusBasic.setUrl(getUrl(statusBasic.getText()));
		
		return statusBasic;
	}

	/**
	 * 获取微博基本信息
	 * 
	 * @param result
	 * @return
	 */
	public WeiboMicroBlog customStatus(String result) {
		// The text is run through sysUtil.Html2Text and trimmed before topic and URL are derived
		// from it, so both see the converted text.
		WeiboMicroBlog basic = new WeiboMicroBlog();
		basic.setText(sysUtil.Html2Text(getRegularValue(result, RegularProperUtil.status.getProperty("text"))).trim().replace("n                                    ", ""));
		basic.setStatus_char_id(getRegularValue(result, RegularProperUtil.status.getProperty("status_char_id")));
		basic.setStatus_id(getRegularValue(result, RegularProperUtil.status.getProperty("status_id")));
		basic.setSina_name(getRegularValue(result, RegularProperUtil.status.getProperty("sina_name")));
		basic.setUser_id(getRegularValue(result, RegularProperUtil.status.getProperty("user_id")));
		basic.setRetweeted_count(getNumer(getRegularValue(result, RegularProperUtil.status.getProperty("retweeted_count"))) + "");
		basic.setComments_count(getNumer(getRegularValue(result, RegularProperUtil.status.getProperty("comments_count"))) + "");
		basic.setCreated_at(new DateUtil().weiboDate(getRegularValue(result, RegularProperUtil.status.getProperty("created_at"))));
		Pattern sourcePat = Pattern.compile(RegularProperUtil.status.getProperty("source"));
		Matcher sourceMat = sourcePat.matcher(result);
		// Stays empty when no source match is found, and the source field is then left unset.
		String sourceUrl = "";
		if (sourceMat.find()) {
			// Drops the first and last characters of group 1, such as surrounding quotes: a
			// capture of 'xyz' with its apostrophes becomes xyz. Group 1 must be at least two
			// characters long or substring throws.
			sourceUrl = sourceMat.group(1).substring(1, sourceMat.group(1).length() - 1);
			basic.setSource("<a href='" + escapeHtml(sourceUrl) + "' target='_blank'>'" + escapeHtml(sourceMat.group(2)) + "'</a>");
		}

		// Geo is the first two groups of the first match joined by a colon, e.g. 12 and 34 give
		// 12:34; it stays unset without a match.
		Pattern patGeoRegex = Pattern.compile(RegularProperUtil.status.getProperty("geo"));
		Matcher matGeoRegex = patGeoRegex.matcher(result);
		if (matGeoRegex.find()) {
			basic.setGeo(matGeoRegex.group(1) + ":" + matGeoRegex.group(2));
		}

		basic.setQuote_topic(getQuoteTopic(basic.getText()));
		
		basic.setUrl(getUrl(basic.getText()));
		
		return basic;
	}

	/**
	 * 格式化转发微博属性
	 * 
	 * @param result
	 * @return
	 */
	public WeiboMicroBlog customRetweetedStatus(String result) {
		// Besides the usual fields, records the forwarded author's verification as the string form
		// of checkUserType's result; no thumbnail is extracted here.
		WeiboMicroBlog retweeted = new WeiboMicroBlog();
		retweeted.setSina_name(getRegularValue(result, RegularProperUtil.status.getProperty("retweeted_sina_name")));
		// Here trimming happens before Html2Text, the reverse of the order in customStatus.
		retweeted.setText(sysUtil.Html2Text(getRegularValue(result, RegularProperUtil.status.getProperty("retweeted_text")).trim().replace("n                ", "")));
		retweeted.setStatus_id(getRegularValue(result, RegularProperUtil.status.getProperty("reteewed_status_id")));
		retweeted.setUser_id(getRegularValue(result, RegularProperUtil.status.getProperty("reteewed_user_id")));
		String verified = getRegularValue(result, RegularProperUtil.status.getProperty("retweeted_verified"));
		retweeted.setVerified(checkUserType(verified) + "");
		retweeted.setStatus_char_id(getRegularValue(result, RegularProperUtil.status.getProperty("reteewed_status_char_id")));
		retweeted.setComments_count(getNumer(getRegularValue(result, RegularProperUtil.status.getProperty("reteewed_comments_count"))) + "");
		retweeted.setRetweeted_count(getNumer(getRegularValue(result, RegularProperUtil.status.getProperty("reteewed_retweeted_count"))) + "");
		retweeted.setCreated_at(new DateUtil().weiboDate(getRegularValue(result, RegularProperUtil.status.getProperty("reteewed_created_at"))));
		Pattern sourcePat = Pattern.compile(RegularProperUtil.status.getProperty("reteewed_source"));
		Matcher sourceMat = sourcePat.matcher(result);
		if (sourceMat.find()) {
			retweeted.setSource("<a href='" + escapeHtml(sourceMat.group(1)) + "' target='_blank'>'" + escapeHtml(sourceMat.group(2)) + "'</a>");
		}
		retweeted.setQuote_topic(getQuoteTopic(retweeted.getText()));
		retweeted.setUrl(getUrl(retweeted.getText()));

		return retweeted;
	}

	/**
	 * wap空间微博基本信息
	 * 
	 * @param ele
	 * @return
	 */
	public WeiboMicroBlog getWapBasic(Map.Entry<String, JsonNode> ele) {
		// The entry key is taken as the status ID. The value must hold bid, uid, cont and info
		// nodes, because get returns null for a missing field and the toString call then fails;
		// pic is optional.
		WeiboMicroBlog basic = new WeiboMicroBlog();
		String status_id = ele.getKey();

		basic.setStatus_id(status_id);
		// 字符ID
		String status_char_id = ele.getValue().get("bid").toString();
		status_char_id = status_char_id.substring(1, status_char_id.length() - 1);
		basic.setStatus_char_id(status_char_id);

		// 纯数字ID
		String user_id = ele.getValue().get("uid").toString();
		user_id = user_id.substring(1, user_id.length() - 1);
		basic.setUser_id(user_id);

		// 微博内容
		String text = ele.getValue().get("cont").toString();
		// Decoding runs before the quotes are cut, so the characters removed are the ends of the
		// decoded string.
		text = Conversion.fromEncodedUnicode(text.toCharArray(), 0, text.length());
		text = text.substring(1, text.length() - 1);
		basic.setText(text);

		// 昵称、发布时间、来源、转微博数、评论数
		String info = ele.getValue().get("info").toString();
		// info is taken as JSON text: after decoding, its outer characters are cut and the rest is
		// split on commas into slots 0 name, 1 time, 2 source, 3 retweets and 4 comments. A comma
		// inside a value shifts the later slots, and fewer than five slots throws.
		info = Conversion.fromEncodedUnicode(info.toCharArray(), 0, info.length());
		info = info.substring(1, info.length() - 1);
		String[] infoArg = info.split(",");
		// 昵称
		String sina_name = infoArg[0];
		sina_name = sina_name.substring(1, sina_name.length() - 1);
		basic.setSina_name(sina_name);

		// 发布时间
		String created_at = infoArg[1];
		created_at = created_at.substring(1, created_at.length() - 1);
		// The quoted time slot is unwrapped and then converted with DateUtil.weiboDate, as in the
		// regex methods.
		basic.setCreated_at(new DateUtil().weiboDate(created_at));

		// 发布终端
		String source = infoArg[2];
		source = Conversion.fromEncodedUnicode(source.toCharArray(), 0, source.length());
		source = source.substring(1, source.length() - 1);
		basic.setSource(source);

		// 转帖数
		String retweeted_count = infoArg[3];
		basic.setRetweeted_count(retweeted_count);
		// 评论数
		String comments_count = infoArg[4];
		basic.setComments_count(comments_count);

		// When pic is absent thumbnail_pic stays unset; when present its outer characters are cut,
		// it is split on commas and the third slot is stored as split, without quote stripping.
		String thumbnail_pic = "";
		JsonNode picNode = ele.getValue().get("pic");
		if (picNode != null) {
			String pic = picNode.toString();
			pic = pic.substring(1, pic.length() - 1);
			String[] picArg = pic.split(",");
			thumbnail_pic = picArg[2];
			basic.setThumbnail_pic(thumbnail_pic);
		}

		log.debug("wap status basic object:" + basic.toString());
		return basic;
	}

	/**
	 * wap空间微博转发内容
	 * 
	 * @param ele
	 * @return WeiboMicroBlog
	 */
	public WeiboMicroBlog getWapRetweeted(Map.Entry<String, JsonNode> ele) {
		WeiboMicroBlog retweeted = new WeiboMicroBlog();
		// path returns a missing node rather than null when zf is absent, and its elements
		// iterator is empty, so the result then has no fields set.
		JsonNode zf = ele.getValue().path("zf");
		Iterator<JsonNode> array = zf.elements();
		// i is the slot position in zf: 0 status ID, 1 user ID and name, 2 text, 3 retweets, 4
		// comments, 5 picture, 9 character ID, 10 time. Slots 6 to 8 and any past 10 are decoded
		// but ignored.
		int i = 0;
		while (array.hasNext()) {
			String str = array.next().toString();
			str = Conversion.fromEncodedUnicode(str.toCharArray(), 0, str.length());
			if (i == 0) {
				// 微博ID
				String ret_status_id = str.substring(1, str.length() - 1);
				retweeted.setStatus_id(ret_status_id);
			} else if (i == 1) {
				// 转发人ID、昵称
				String userInfo = str;
				// Slot 1 has its outer characters cut and is split on commas, then each part loses
				// its own quotes; ["1","n"] gives user ID 1 and name n.
				String[] userInfoArg = userInfo.substring(1, userInfo.length() - 1).split(",");

				// ID
				String ret_user_id = userInfoArg[0];
				ret_user_id = ret_user_id.substring(1, ret_user_id.length() - 1);
				retweeted.setUser_id(ret_user_id);
				// 昵称
				String ret_sina_name = userInfoArg[1];
				ret_sina_name = ret_sina_name.substring(1, ret_sina_name.length() - 1);
				retweeted.setSina_name(ret_sina_name);
			} else if (i == 2) {
				// 发布内容
				String ret_text = str.substring(1, str.length() - 1);
				retweeted.setText(ret_text);
			} else if (i == 3) {
				// 转帖数
				String ret_retweeted_count = str;
				retweeted.setRetweeted_count(ret_retweeted_count);
			} else if (i == 4) {
				// 评论数
				String ret_comments_count = str;
				retweeted.setComments_count(ret_comments_count);
			} else if (i == 5) {
				// 配图
				String pic = str;
				// A literal 0 in slot 5 means no picture. Otherwise two layers of outer characters
				// are cut before splitting and the third slot is kept, e.g. [[a,b,c]] gives c.
				if (!pic.equals("0")) {
					pic = pic.substring(1, pic.length() - 1);
					String[] picArg = pic.substring(1, pic.length() - 1).split(",");
					retweeted.setThumbnail_pic(picArg[2]);
				}
			} else if (i == 9) {
				// 字符ID
				String ret_status_charId = str.substring(1, str.length() - 1);
				retweeted.setStatus_char_id(ret_status_charId);
			} else if (i == 10) {
				// 发布时间
				String ret_created_at = str.substring(1, str.length() - 1);
				retweeted.setCreated_at(new DateUtil().weiboDate(ret_created_at));
			}
			i++;
		}
		log.debug("wap status retweeted object: " + retweeted.toString());
		return retweeted;
	}

}
