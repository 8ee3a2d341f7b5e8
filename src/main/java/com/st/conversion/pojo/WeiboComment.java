/*
 * Mutable bean for one comment, every field text; the comment-list calls return it as JSON whose
 * keys come from the getters, such as comment_id and from_user_id.
 */
package com.st.conversion.pojo;

/**
 * One comment of a status.
 */
public class WeiboComment {
	private String comment_id;
	/**
	 * status_id holds the numeric status id and status_char_id the short letter-digit form;
	 * CommentForwardTest expects both, for example 3902000000000001 and zA3902a01.
	 */
	private String status_id;
	private String status_char_id;
	private String user_id;
	private String from_user_id;
	/**
	 * Empty text, not null, when the comment replies to no one, and the replied account's id for a
	 * reply, as CommentForwardTest checks.
	 */
	private String to_user_id;
	private String comment_text;
	/**
	 * Unix seconds as text, which CommentForwardTest compares with the result of its time helper.
	 */
	private String created_at;
	/**
	 * CommentForwardTest expects values such as 春日 and 春日:踏青 here.
	 */
	private String quote_topic;
	private String url;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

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

	public String getFrom_user_id() {
		return from_user_id;
	}

	public void setFrom_user_id(String from_user_id) {
		this.from_user_id = from_user_id;
	}

	public String getTo_user_id() {
		return to_user_id;
	}

	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}

	public String getComment_text() {
		return comment_text;
	}

	public void setComment_text(String comment_text) {
		this.comment_text = comment_text;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getQuote_topic() {
		return quote_topic;
	}

	public void setQuote_topic(String quote_topic) {
		this.quote_topic = quote_topic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "WeiboComment [comment_id=" + comment_id + ", status_id=" + status_id + ", status_char_id=" + status_char_id + ", user_id=" + user_id + ", from_user_id=" + from_user_id + ", to_user_id=" + to_user_id + ", comment_text=" + comment_text + ", created_at=" + created_at + ", quote_topic=" + quote_topic + ", url=" + url + "]";
	}
}
