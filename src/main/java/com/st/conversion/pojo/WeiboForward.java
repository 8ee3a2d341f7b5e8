package com.st.conversion.pojo;

/**
 * One repost of a status, with the names of the Forward JSON.
 */
public class WeiboForward {
	private String sina_uid;
	private String sina_id;
	private String sina_char_id;
	private String retweeted_id;
	private String retweeted_char_id;
	private String retweeted_sina_uid;
	private String retweeted_text;
	private String retweeted_time;
	private String retweeted_info_source;
	private String at_uid;
	private String quote_topic;
	private String url;

	public String getSina_uid() {
		return sina_uid;
	}

	public void setSina_uid(String sina_uid) {
		this.sina_uid = sina_uid;
	}

	public String getSina_id() {
		return sina_id;
	}

	public void setSina_id(String sina_id) {
		this.sina_id = sina_id;
	}

	public String getSina_char_id() {
		return sina_char_id;
	}

	public void setSina_char_id(String sina_char_id) {
		this.sina_char_id = sina_char_id;
	}

	public String getRetweeted_id() {
		return retweeted_id;
	}

	public void setRetweeted_id(String retweeted_id) {
		this.retweeted_id = retweeted_id;
	}

	public String getRetweeted_char_id() {
		return retweeted_char_id;
	}

	public void setRetweeted_char_id(String retweeted_char_id) {
		this.retweeted_char_id = retweeted_char_id;
	}

	public String getRetweeted_sina_uid() {
		return retweeted_sina_uid;
	}

	public void setRetweeted_sina_uid(String retweeted_sina_uid) {
		this.retweeted_sina_uid = retweeted_sina_uid;
	}

	public String getRetweeted_text() {
		return retweeted_text;
	}

	public void setRetweeted_text(String retweeted_text) {
		this.retweeted_text = retweeted_text;
	}

	public String getRetweeted_time() {
		return retweeted_time;
	}

	public void setRetweeted_time(String retweeted_time) {
		this.retweeted_time = retweeted_time;
	}

	public String getRetweeted_info_source() {
		return retweeted_info_source;
	}

	public void setRetweeted_info_source(String retweeted_info_source) {
		this.retweeted_info_source = retweeted_info_source;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "WeiboForward [sina_uid=" + sina_uid + ", sina_id=" + sina_id + ", sina_char_id=" + sina_char_id + ", retweeted_id=" + retweeted_id + ", retweeted_char_id=" + retweeted_char_id + ", retweeted_sina_uid=" + retweeted_sina_uid + ", retweeted_text=" + retweeted_text + ", retweeted_time=" + retweeted_time + ", retweeted_info_source=" + retweeted_info_source + ", at_uid=" + at_uid + ", quote_topic=" + quote_topic + ", url=" + url + "]";
	}
}
