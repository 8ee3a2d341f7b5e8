/*
 * Pulls the fields of one search-result post, either the post itself or the post it forwards, out
 * of a raw page fragment into a WeiboMicroBlog. Each field is read with a regular expression
 * looked up by key in RegularProperUtil.search and applied through helpers inherited from
 * RegularUtil. Each public method builds a fresh object and scans the fragment on its own, so the
 * two can be called in any order on the same content. Topic and URL fields are derived last, from
 * the extracted text.
 */
package com.st.honeybeeapi.regular.search;

import com.st.conversion.pojo.WeiboMicroBlog;
import com.st.honeybeeapi.util.DateUtil;
import com.st.honeybeeapi.util.RegularProperUtil;
import com.st.honeybeeapi.util.RegularUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SinaSearch extends RegularUtil {

	/**
	 * Replaces <, >, double quote and apostrophe with HTML entities so captured values can sit
	 * inside the single-quoted href and the link text built below; null passes through unchanged.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * 基本属性设置
	 * 
	 * @param content
	 * @return
	 */
	public WeiboMicroBlog basicStatusSearch(String content) {
		// Counts go through getNumer and are turned back into strings by concatenating an empty
		// string, and the raw date text goes through DateUtil.weiboDate; the other fields are the
		// raw capture for their property key.
		WeiboMicroBlog blogBasic = new WeiboMicroBlog();
		blogBasic.setText(getRegularValue(content, RegularProperUtil.search.getProperty("text")));
		blogBasic.setStatus_char_id(getRegularValue(content, RegularProperUtil.search.getProperty("status_char_id")));
		blogBasic.setStatus_id(getRegularValue(content, RegularProperUtil.search.getProperty("status_id")));
		blogBasic.setSina_name(getRegularValue(content, RegularProperUtil.search.getProperty("sina_name")));
		blogBasic.setUser_id(getRegularValue(content, RegularProperUtil.search.getProperty("user_id")));
		blogBasic.setRetweeted_count(getNumer(getRegularValue(content, RegularProperUtil.search.getProperty("retweeted_count"))) + "");
		blogBasic.setComments_count(getNumer(getRegularValue(content, RegularProperUtil.search.getProperty("comments_count"))) + "");
		blogBasic.setCreated_at(new DateUtil().weiboDate(getRegularValue(content, RegularProperUtil.search.getProperty("created_at"))));
		// Only the first thumbnail match is examined: its picture (group 1) is kept when group 2
		// equals the user ID and group 3 equals the status ID set above, so those setters must run
		// first. A first match with another user's ID in group 2 leaves thumbnail_pic unset, even
		// if a later match would fit.
		Pattern patImg = Pattern.compile(RegularProperUtil.search.getProperty("thumbnail_pic"));
		Matcher matImg = patImg.matcher(content);
		if (matImg.find()) {
			if (matImg.group(2).equals(blogBasic.getUser_id()) && matImg.group(3).equals(blogBasic.getStatus_id())) {
				blogBasic.setThumbnail_pic(matImg.group(1));
			}
		}
		Pattern sourcePat = Pattern.compile(RegularProperUtil.search.getProperty("source"));
		Matcher sourceMat = sourcePat.matcher(content);
		if (sourceMat.find()) {
			// Builds an anchor from the first source match, with group 1 escaped as the href and
			// group 2 escaped and wrapped in literal apostrophes; groups x and y give <a href='x'
			// target='_blank'>'y'</a>. With no match the source stays unset.
			blogBasic.setSource("<a href='" + escapeHtml(sourceMat.group(1)) + "' target='_blank'>'" + escapeHtml(sourceMat.group(2)) + "'</a>");
		}
		// Topic and URL come from the text field, not the whole fragment, so they depend on the
		// text capture above.
		blogBasic.setQuote_topic(getQuoteTopic(blogBasic.getText()));
		blogBasic.setUrl(getUrl(blogBasic.getText()));
		
		return blogBasic;
	}

	/**
	 * 转发基本属性设置
	 * 
	 * @param content
	 * @return
	 */
	public WeiboMicroBlog retweetedStatusSearch(String content) {
		// Same steps as basicStatusSearch, with keys for the forwarded post; the thumbnail check
		// below compares against this object's user and status IDs, so those setters must run
		// before it.
		WeiboMicroBlog blogRetweeted = new WeiboMicroBlog();
		blogRetweeted.setText(getRegularValue(content, RegularProperUtil.search.getProperty("reteewed_text")));
		blogRetweeted.setRetweeted_count(getNumer(getRegularValue(content, RegularProperUtil.search.getProperty("retweeted_retweeted_count"))) + "");
		blogRetweeted.setComments_count(getNumer(getRegularValue(content, RegularProperUtil.search.getProperty("reteewed_comments_count"))) + "");
		blogRetweeted.setCreated_at(new DateUtil().weiboDate(getRegularValue(content, RegularProperUtil.search.getProperty("reteewed_created_at"))));
		blogRetweeted.setStatus_id(getRegularValue(content, RegularProperUtil.search.getProperty("reteewed_status_id")));
		blogRetweeted.setSina_name(getRegularValue(content, RegularProperUtil.search.getProperty("reteewed_sina_name")));
		blogRetweeted.setUser_id(getRegularValue(content, RegularProperUtil.search.getProperty("reteewed_user_id")));
		blogRetweeted.setStatus_char_id(getRegularValue(content, RegularProperUtil.search.getProperty("reteewed_status_char_id")));
		Pattern sourcePat = Pattern.compile(RegularProperUtil.search.getProperty("reteewed_source"));
		Matcher sourceMat = sourcePat.matcher(content);
		if (sourceMat.find()) {
			blogRetweeted.setSource("<a href='" + escapeHtml(sourceMat.group(1)) + "' target='_blank'>'" + escapeHtml(sourceMat.group(2)) + "'</a>");
		}
		// Uses the same thumbnail_pic key as the basic method; since only the first match in the
		// fragment is tried, the picture is set here only when that first match carries the
		// forwarded post's user and status IDs.
		Pattern patImg = Pattern.compile(RegularProperUtil.search.getProperty("thumbnail_pic"));
		Matcher matImg = patImg.matcher(content);
		if (matImg.find()) {
			if (matImg.group(2).equals(blogRetweeted.getUser_id()) && matImg.group(3).equals(blogRetweeted.getStatus_id())) {
				blogRetweeted.setThumbnail_pic(matImg.group(1));
			}
		}
		blogRetweeted.setQuote_topic(getQuoteTopic(blogRetweeted.getText()));
		blogRetweeted.setUrl(getUrl(blogRetweeted.getText()));
		
		return blogRetweeted;
	}
}
