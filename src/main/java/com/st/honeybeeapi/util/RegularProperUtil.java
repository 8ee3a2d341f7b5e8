/*
 * Loads pattern files from the classpath folder "regular/" into static Properties objects, one per
 * content kind, and returns the filled object. Because the objects are static, every instance
 * shares them. Load adds entries, so reloading a file overwrites matching keys but keeps keys that
 * are no longer in it.
 */
package com.st.honeybeeapi.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取自动匹配的配置文件
 * 配置文件为properties格式
 */
public class RegularProperUtil {
	public static Properties user=new Properties();
	public static Properties userRelation=new Properties();
	public static Properties status=new Properties();
	public static Properties comment=new Properties();
	public static Properties forward=new Properties();
	public static Properties search=new Properties();
	public static Properties hotStatus=new Properties();
	/**
	 * 读取匹配规则内容
	 * @return Properties
	 */
	public Properties loadUserFile() {
		// If the resource is missing, getResourceAsStream returns null and load throws
		// NullPointerException, which the IOException handler does not catch.
		InputStream inputStream=this.getClass().getClassLoader().getResourceAsStream("regular/user.properties");
		try {
			user.load(inputStream);
			inputStream.close();
		} catch (IOException e1) {
			// On an I/O error the stack trace is printed and the partly filled object is still
			// returned.
			e1.printStackTrace();
		}
		return user;
	}
	
	/**
	 * Same steps for regular/user_relation.properties; each load method fills and returns only its
	 * own static field.
	 */
	public Properties loadUserRelationFile() {
		InputStream inputStream=this.getClass().getClassLoader().getResourceAsStream("regular/user_relation.properties");
		try {
			userRelation.load(inputStream);
			inputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return userRelation;
	}
	
	public Properties loadStatusFile()
	{
		InputStream inputStream=this.getClass().getClassLoader().getResourceAsStream("regular/status.properties");
		try {
			status.load(inputStream);
			inputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return status;
	}
	
	public Properties loadCommentFile()
	{
		InputStream inputStream=this.getClass().getClassLoader().getResourceAsStream("regular/comment.properties");
		try {
			comment.load(inputStream);
			inputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return comment;
	}
	
	public Properties loadForwardFile()
	{
		InputStream inputStream=this.getClass().getClassLoader().getResourceAsStream("regular/forward.properties");
		try {
			forward.load(inputStream);
			inputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return forward;
	}
	
	public Properties loadSearchFile() {
		InputStream inputStream=this.getClass().getClassLoader().getResourceAsStream("regular/search.properties");
		try {
			search.load(inputStream);
			inputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return search;
	}
	
	public Properties loadHotStatusFile()
	{
		 InputStream inputStream=this.getClass().getClassLoader().getResourceAsStream("regular/hot_status.properties");  
		 try {
			 hotStatus.load(inputStream);
			 inputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		} 
		return hotStatus;
	}
}
