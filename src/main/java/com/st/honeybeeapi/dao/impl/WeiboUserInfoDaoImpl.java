/*
 * Stores Weibo accounts in the weibo_user_info table through a Spring JdbcTemplate, which must be
 * set with setJdbcTemplete before any call. insertUser adds the login fields. updateUser writes
 * cookie values and uid back to the row matching all three login fields, and selectUserInfo reads
 * one random enabled row.
 */
package com.st.honeybeeapi.dao.impl;

import com.st.honeybeeapi.dao.WeiboUserInfoDao;
import com.st.honeybeeapi.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class WeiboUserInfoDaoImpl implements WeiboUserInfoDao{
	static Logger log = Logger.getLogger(WeiboUserInfoDaoImpl.class);
	private JdbcTemplate jdbcTemplete;
	/**
	 * The table name is concatenated into every statement, while the values are bound as ?
	 * parameters.
	 */
	private String tableName = "weibo_user_info";

	@Override
	public int insertUser(User user) {
		String insertSql = "insert into " + tableName + "(weibo_username,weibo_password,weibo_type) values(?,?,?)";
		// Returns the affected row count from JdbcTemplate.update.
		int result = jdbcTemplete.update(insertSql, new Object[]{user.getWeiboUserName(),user.getWeiboPassword(),user.getWeiboType()});
		
		return result;
	}

	@Override
	public List<User> getUser() {
		String sql = "select weibo_username,weibo_password,weibo_type from "+ tableName;
		List<Map<String, Object>> rs = jdbcTemplete.queryForList(sql);
		List<User> list = new ArrayList<User>();
		// Each column is cast to String, so these columns must come back as strings or null.
		for(Map<?,?> row : rs){
			User user = new User();
			user.setWeiboUserName((String)row.get("weibo_username"));
			user.setWeiboPassword((String)row.get("weibo_password"));
			user.setWeiboType((String)row.get("weibo_type"));
			list.add(user);
		}
		return list;
	}
		
	@Override
	public int updateUser(User user) {
		String updateSql = "update "+ tableName + " set SUE=?,SUP=?,SUS=?,weibo_uid=? where weibo_username=? and weibo_password=? and weibo_type=?";
		// Returns 0 when no row matches username, password and type together.
		int result = jdbcTemplete.update(updateSql,new Object[]{user.getSUE(),user.getSUP(),user.getSUS(),user.getUID(),user.getWeiboUserName(),user.getWeiboPassword(),user.getWeiboType()});
		return result;
	}

	@Override
	public User selectUserInfo() {
		// The MySQL-style order by rand() with limit 0,1 returns at most one of the rows with
		// enable='Y'.
		String sql = "select weibo_uid,weibo_username,weibo_password,weibo_type,SUE,SUP,SUS,USRHAWB from " + tableName + " where enable='Y' order by rand() limit 0,1";
		List<Map<String, Object>> rs = jdbcTemplete.queryForList(sql);
		// When no enabled row exists, the loop never runs and a User with every field unset is
		// returned, not null.
		User user = new User();
		for(Map<?,?> row : rs){
			user.setUID((String)row.get("weibo_uid"));
			user.setWeiboUserName((String)row.get("weibo_username"));
			user.setWeiboPassword((String)row.get("weibo_password"));
			user.setWeiboType((String)row.get("weibo_type"));
			user.setSUE((String)row.get("SUE"));
			user.setSUP((String)row.get("SUP"));
			user.setSUS((String)row.get("SUS"));
			user.setUSRHAWB((String)row.get("USRHAWB"));
		}
		return user;
	}
	public JdbcTemplate getJdbcTemplete() {
		return jdbcTemplete;
	}

	public void setJdbcTemplete(JdbcTemplate jdbcTemplete) {
		this.jdbcTemplete = jdbcTemplete;
	}
}
