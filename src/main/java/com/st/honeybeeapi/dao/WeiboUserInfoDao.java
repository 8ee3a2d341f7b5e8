/*
 * Declares storage operations for Weibo login accounts and their stored cookie values.
 */
package com.st.honeybeeapi.dao;

import com.st.honeybeeapi.model.User;

import java.util.List;

public interface WeiboUserInfoDao {
	public int insertUser(User user);
	
	public List<User> getUser();
	
	public int updateUser(User user);
	
	public User selectUserInfo();//在cookie表中随机抽取一行作为cookie
}
