/*
 * Regex helpers that pull values out of HTML markup: the patterns detect verification badges and
 * capture @-mention paths, #topic# text, URL link text, image sources and the text before a
 * mention. Each method compiles its pattern on every call and keeps no state. verify turns badge
 * markup into a Verify type string, while checkUserType turns a class name into the same number as
 * an int.
 */
package com.st.honeybeeapi.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class RegularUtil {
	/**
	 * 个人认证
	 */
	public static final String perVerify = "<a[^>]*verify[^>]*><img[^>].* class=\"approve\"\\/><\\/a>";
	/**
	 * 机构认证
	 */
	public static final String blueVerify = "<a[^>]*verify[^>]*><img[^>].* class=\"approve_co\"\\/><\\/a>";
	/**
	 * 达人
	 */
	public static final String daren = "<a[^>]*club[^>]*><img[^>]*\\/><\\/a>";
	/**
	 * 转发的@用户名
	 */
	public static final  String AT_NAME = "<a[^>]*href=\"(\\/n\\/.*?)\" usercard=.*?>@[^>]*<\\/a>";
	/**
	 * 转发的引用的话题
	 */
	public static final String QUOTE_TOPIC = "<a[^>]*href=\"[^\"]*\"[^>]*>#([^>]*)#<\\/a>";
	/**
	 * 转发的引用的链接地址
	 */
	public static final String CONENT_URL = "<a[^>]*href=\"[^\"]*\".*? mt=\"url\" .*?>(.*?)<\\/a>";
	/**
	 * 转发的图片地址
	 */
	public static final String IMG = "<img src=\"(.*?)\" .*?\\/>";
	/**
	 * 转发的@用户名之前的文字内容
	 */
	public static final String AT_NAME_TEXT = "(.*?)\\/\\/<a[^>]*href=\"\\/n\\/.*?\" usercard=.*?>@[^>]*<\\/a>";
	/**
	 * 正则表达式提取
	 * 
	 * @param content
	 * @param regular
	 * @return
	 */
	public String getRegularValue(String content,String regular){
		Pattern pat=Pattern.compile(regular);
		Matcher mat=pat.matcher(content);
		String location = "";
		// Returns capture group 1 of the first match anywhere in content, or "" when nothing
		// matches; the pattern must define at least one group or group(1) throws.
		if(mat.find()){
			location = mat.group(1);
		}
		return location;
	}
	/**
	 * 正则表达式校验
	 * 
	 * @param content
	 * @param regular
	 * @return
	 */
	public boolean getRegular(String content,String regular){
		Pattern pat=Pattern.compile(regular);
		Matcher mat=pat.matcher(content);
		boolean falg=false;
		// Uses find rather than matches, so a match on any substring is enough.
		if(mat.find()){
			falg=true;
		}
		return falg;
	}
	/**
	 * 获取字符串中的第一个数字
	 * 
	 * @param content
	 * @return
	 */
	public int getNumer(String content) {
		String regular = "(\\d+)";
		Pattern pat = Pattern.compile(regular);
		Matcher mat=pat.matcher(content);
		int num = 0;
		// Takes the first run of digits, so "abc12x34" gives 12; no digits gives 0, and a run
		// beyond int range makes parseInt throw NumberFormatException.
		if(mat.find()){
			num = Integer.parseInt(mat.group(1));
		}
		return num;
	}
	
	/**
	 * 去除非法字符串
	 * @param source
	 * @return
	 */
	public String replaceIllegalCharacter(String source){
		if(source == null){return source;}
		
		// The range \n-\r covers LF, VT, FF and CR, so all four are removed; null input is
		// returned unchanged.
		String reg = "[\n-\r]";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(source);
		return m.replaceAll("");
	}
	
	//判断认证状态
	public  String verify(String result){
		// Checks run in the order blueVerify, perVerify, daren, and the first pattern found
		// decides, so markup with several badges yields the earliest in that order; with none,
		// other's type is returned.
		String verify =  Verify.other.getType();
		Pattern patBlueVerify = Pattern.compile(blueVerify);
		Matcher matBlueVerify = patBlueVerify.matcher(result);
		if (matBlueVerify.find()) {
			verify = Verify.blueVerify.getType();
			return verify;
		}
		Pattern patPerVerify = Pattern.compile(perVerify);
		Matcher matPerVerify = patPerVerify.matcher(result);
		if (matPerVerify.find()) {
			verify = Verify.perVerify.getType();
			return verify;
		}
		Pattern patDaren = Pattern.compile(daren);
		Matcher matDaren = patDaren.matcher(result);
		if (matDaren.find()) {
			verify = Verify.daren.getType();
			return verify;
		}
		return verify;
	}
	/**
	 * 获取转发的话题
	 */
	public String getQuoteTopic(String content){
		Pattern patQuoteTopic = Pattern.compile(QUOTE_TOPIC);
		Matcher matQuoteTopic = patQuoteTopic.matcher(content);
		String quoteTopic = "";
		// Every topic match is joined with ":", e.g. #a# then #b# gives "a:b"; while the result is
		// still "", a match is added without a separator.
		while (matQuoteTopic.find()) {
			if(quoteTopic.equals("")){
				quoteTopic = matQuoteTopic.group(1);
			}else{
				quoteTopic = quoteTopic + ":" + matQuoteTopic.group(1);
			}
		}
		return quoteTopic;
	}
	/**
	 * 获取URL
	 */
	public String getUrl(String content){
		Pattern patContentUrl = Pattern.compile(CONENT_URL);
		Matcher matContentUrl = patContentUrl.matcher(content);
		String contentUrl ="" ;
		// Joins every url-marked link's text with ":" in match order, the same way as
		// getQuoteTopic.
		while (matContentUrl.find()) {
			if(contentUrl.equals("")){
				contentUrl = matContentUrl.group(1);
			}else{
				contentUrl = contentUrl + ":" +  matContentUrl.group(1);
			}
		}
		return contentUrl;
	}
	/**
	 * 获取转发的图片地址
	 */
	public String getImgSrc(String content) {
		Pattern pat = Pattern.compile(IMG);
		Matcher mat = pat.matcher(content);
		String src = "";
		// Only the first img tag's src is returned; none gives "".
		if (mat.find()) {
			src = mat.group(1);
		}
		return src;
	}
	
	/**
	 * 获取转发的文字内容
	 */
	public String getText(String content){
		Pattern pat = Pattern.compile(AT_NAME_TEXT);
		Matcher mat = pat.matcher(content);
		// Defaults to "0", not "", when no "//" followed by an @-mention link exists; otherwise
		// group 1 is the text before the first such "//".
		String atNameText = "0";
		if (mat.find()) {
			atNameText = mat.group(1);
		}
		return atNameText;
	}
	
	/**
	 * 判断认证类型
	 * @param type
	 * @return
	 */
	public int checkUserType(String type){
		// Null, empty or unrecognised input gives 4; comparisons ignore case, so "APPROVE" gives
		// 2.
		int userType = 4;
		if(!StringUtils.isEmpty(type)){
			if(type.equalsIgnoreCase("approve")){
				userType = 2;
			}else if(type.equalsIgnoreCase("approve_co")){
				userType = 1;
			}else if(type.equalsIgnoreCase("ico_club")){
				userType = 3;
			}
		}
		
		return userType;
	}
}
