/*
 * Shared string constants: host names and URL prefixes that request IDs are appended to, crawl
 * direction keywords, and a separator used when saving values.
 */
package com.st.honeybeeapi.util;

public class Constants {
	/**
	 * url类Constants
	 */
	public static final String HTTP ="http://";
	public static final String WAP_HTTP ="http://weibo.cn/u/";
	public static final String SINA_URL = "www.weibo.com";
	public static final String SINA_SEARCH_URL = "s.weibo.com";
	public static final String E_SINA_URL = "e.weibo.com";
	public static final String SINA_URL_A = "a.weibo.com";
	
	/**
	 * common类型信息
	 */
	public static final String WEIBO_TYPE_SINA = "SINA";
	public static final String COMSUMER_KEY = "YOUR_CONSUMER_KEY"; //sina

	/**
	 * The custom and company prefixes end with "uid=" and "oid=", so the caller appends the value
	 * directly; SELF_STATUS_URL ends with no parameter.
	 */
	public static final String CUSTOM_STATUS_URL="http://weibo.com/aj/mblog/mbloglist?_wv=5&uid=";
	public static final String SELF_STATUS_URL="http://weibo.com/aj/mblog/fsearch";
	public static final String COMPANY_STATUS_URL="http://a.weibo.com/mblog/aj_mymblog.php?pagepreview=0&oid=";
	
	public static final String CAWL_UP="up";
	public static final String CAWL_DOWN="down";
	public static final String CAWL_NUMBER="number";
	
	/**
	 * 评论url
	 */
	public static final String COMMENT_URL="http://weibo.com/aj/comment/big?_wv=5&id=";
	
	/**
	 * The E_ variants keep the same path and query as their plain counterparts but target the
	 * e.weibo.com host.
	 */
	public static final String E_COMMENT_URL="http://e.weibo.com/aj/comment/big?_wv=5&id=";

	/**
	 * 转发url
	 */
	public static final String FORWARD_URL="http://weibo.com/aj/mblog/info/big?_wv=5&id=";
	public static final String E_FORWARD_URL="http://e.weibo.com/aj/mblog/info/big?_wv=5&id=";
	
	
	public static final String SAVE_SEPARATOR = ":";
}
