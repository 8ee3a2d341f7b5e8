/*
 * Mutable bean for one status, every field text. It serves for a status on its own and, inside
 * WeiboMicroBlogs, for both sides of a repost. Jackson writes it with keys taken from the getters,
 * so getSina_name gives sina_name.
 */
package com.st.conversion.pojo;

/**
 * One status as the parsers fill it; a repost's own part and its retweeted part are both of this type.
 */
public class WeiboMicroBlog {
	/**
	 * status_id is the numeric id and status_char_id its short letter-digit form; the tests expect
	 * pairs such as 3902000000000001 and zA3902a01.
	 */
	private String status_id;
	private String status_char_id;
	private String user_id;
	private String sina_name;
	private String text;
	/**
	 * Unix seconds as text, as CommentForwardTest checks for the basic part of each repost.
	 */
	private String created_at;
	/**
	 * Counts stay text, so an unset count is null, not 0; HDFSServiceTest sets comments_count to 3
	 * and reads back the same text.
	 */
	private String comments_count;
	private String retweeted_count;
	private String thumbnail_pic;
	/**
	 * HDFSServiceTest expects HDFSService.originalStatus to write only 11 keys from this bean, and
	 * an unset geo to appear as the text null rather than be left out.
	 */
	private String geo;
	private String source;
	private String url;
	private String at_uid;
	private String quote_topic;
	/**
	 * On the repost side these name the status it forwards; forwardListByPageV2 sets each basic
	 * entry's retweeted_status_id to the forwarded status's id.
	 */
	private String retweeted_status_id;
	private String retweeted_user_id;
	private String retweeted_char_id;
	/**
	 * A text code, not a boolean; the tests expect 2 on one account's status and 1 on the company
	 * account's, and this bean does not interpret either.
	 */
	private String verified;
	private String status_heat;

	public String getStatus_id() {
		return status_id;
	}

	public void setStatus_id(String status_id) {
		this.status_id = status_id;
	}

	public String getStatus_char_id() {
		return status_char_id;
	}

	public void setStatus_char_id(String status_char_id) {
		this.status_char_id = status_char_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getSina_name() {
		return sina_name;
	}

	public void setSina_name(String sina_name) {
		this.sina_name = sina_name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getComments_count() {
		return comments_count;
	}

	public void setComments_count(String comments_count) {
		this.comments_count = comments_count;
	}

	public String getRetweeted_count() {
		return retweeted_count;
	}

	public void setRetweeted_count(String retweeted_count) {
		this.retweeted_count = retweeted_count;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getGeo() {
		return geo;
	}

	public void setGeo(String geo) {
		this.geo = geo;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAt_uid() {
		return at_uid;
	}

	public void setAt_uid(String at_uid) {
		this.at_uid = at_uid;
	}

	public String getQuote_topic() {
		return quote_topic;
	}

	public void setQuote_topic(String quote_topic) {
		this.quote_topic = quote_topic;
	}

	public String getRetweeted_status_id() {
		return retweeted_status_id;
	}

	public void setRetweeted_status_id(String retweeted_status_id) {
		this.retweeted_status_id = retweeted_status_id;
	}

	public String getRetweeted_user_id() {
		return retweeted_user_id;
	}

	public void setRetweeted_user_id(String retweeted_user_id) {
		this.retweeted_user_id = retweeted_user_id;
	}

	public String getRetweeted_char_id() {
		return retweeted_char_id;
	}

	public void setRetweeted_char_id(String retweeted_char_id) {
		this.retweeted_char_id = retweeted_char_id;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public String getStatus_heat() {
		return status_heat;
	}

	public void setStatus_heat(String status_heat) {
		this.status_heat = status_heat;
	}

	@Override
	public String toString() {
		// Debug text only, not the JSON form; unset fields print as null.
		return "WeiboMicroBlog [status_id=" + status_id + ", status_char_id=" + status_char_id + ", user_id=" + user_id + ", sina_name=" + sina_name + ", text=" + text + ", created_at=" + created_at + ", comments_count=" + comments_count + ", retweeted_count=" + retweeted_count + ", thumbnail_pic=" + thumbnail_pic + ", geo=" + geo + ", source=" + source + ", url=" + url + ", at_uid=" + at_uid + ", quote_topic=" + quote_topic + ", retweeted_status_id=" + retweeted_status_id + ", retweeted_user_id=" + retweeted_user_id + ", retweeted_char_id=" + retweeted_char_id + ", verified=" + verified + ", status_heat=" + status_heat + "]";
	}
}
