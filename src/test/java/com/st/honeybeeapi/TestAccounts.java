/*
 * Shared account fixture for the crawl tests: only rewrites weibo_user_info so that one enabled
 * row with the given session remains, and user builds a matching User for calls that take one
 * directly. The static block runs on the first call to only or user, not on reading FRESH or
 * EXPIRED, because those compile-time constants are inlined and do not initialise the class.
 */
package com.st.honeybeeapi;

import com.st.honeybeeapi.dao.impl.WeiboUserInfoDaoImpl;
import com.st.honeybeeapi.model.User;
import com.st.honeybeeapi.util.SpringUtil;

/**
 * The accounts the tests crawl with. The Weibo stand-in accepts the session FRESH and refuses
 * EXPIRED; loadFile reads the settings and every rule file, as the server's start does.
 */
public class TestAccounts {
	public static final String FRESH = "sus-fresh-account";
	public static final String EXPIRED = "sus-expired-account";

	static {
		HotStatus.loadFile();
	}

	/**
	 * Leaves weibo_user_info with one enabled account, holding the session sus.
	 */
	public static void only(String sus) {
		WeiboUserInfoDaoImpl dao = (WeiboUserInfoDaoImpl) SpringUtil.getBean("weiboUserInfoDao");
		// Emptying the table first leaves this 'Y' row as the only enabled one, so any draw among
		// enabled accounts must return this session.
		dao.getJdbcTemplete().update("delete from weibo_user_info");
		dao.getJdbcTemplete().update("insert into weibo_user_info(weibo_uid,weibo_username,weibo_password,weibo_type,SUE,SUP,SUS,USRHAWB,enable)"
				+ " values(?,?,?,?,?,?,?,?,'Y')", "2000000001", "crawler", "secret", "1", "sue", "sup", sus, "usrhawb");
	}

	/**
	 * A User with the session sus, for the library calls that take one.
	 */
	public static User user(String sus) {
		User user = new User();
		user.setWeiboUserName("crawler");
		user.setSUE("sue");
		user.setSUP("sup");
		user.setSUS(sus);
		user.setUSRHAWB("usrhawb");
		return user;
	}
}
