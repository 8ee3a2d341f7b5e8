/*
 * Turns scraped comment markup into WeiboComment objects. customComment and companyComment run a
 * list pattern over the content, then apply field patterns to group 1 of each match; they differ
 * only in a few property keys and in how the text is cleaned. In every path, quote topic, URL and
 * target user are derived from the comment text after it is stored, so the text must be set first.
 * getWapCommentInfo instead reads one JSON entry whose key is the comment id and whose array
 * elements hold fields by position.
 */
package com.st.honeybeeapi.regular.comment;

import com.fasterxml.jackson.databind.JsonNode;
import com.st.conversion.pojo.WeiboComment;
import com.st.honeybeeapi.util.Conversion;
import com.st.honeybeeapi.util.DateUtil;
import com.st.honeybeeapi.util.RegularProperUtil;
import com.st.honeybeeapi.util.RegularUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SinaComment extends RegularUtil{
	
	/**
	 * Returns group 1 of the first match of the to_user_id pattern in the given text, or an empty
	 * string when nothing matches. The pattern is recompiled from the properties on every call.
	 */
	private String getToUserName(String content){
		Pattern patToUserName = Pattern.compile(RegularProperUtil.comment.getProperty("to_user_id"));
		Matcher matToUserName = patToUserName.matcher(content);
		String toUserName = "";
		if(matToUserName.find()){
			toUserName = matToUserName.group(1);
		}
		return toUserName;	
	}

	/**
	 * customComment
	 * 评论文本中的 "ttt" 占位符会被去掉
	 */
	public List<WeiboComment> customComment(String cawlUid,String cawlSinceId, String content){
		List<WeiboComment> list=new ArrayList<WeiboComment>();
		// Group 1 of each match must capture one comment's block; every field pattern below runs
		// only against that block, not against the whole page.
		Pattern commentPat = Pattern.compile(RegularProperUtil.comment.getProperty("custom_comment_list"));
		Matcher commentMat = commentPat.matcher(content);
		while(commentMat.find()){
			WeiboComment comment = new WeiboComment();
			// The owner id and status char id come from the caller, so every comment in the
			// returned list shares the same two values.
			comment.setUser_id(cawlUid);
			comment.setStatus_char_id(cawlSinceId);
			comment.setStatus_id(getRegularValue(commentMat.group(1),RegularProperUtil.comment.getProperty("custom_status_id")));
			comment.setComment_id(getRegularValue(commentMat.group(1),RegularProperUtil.comment.getProperty("comment_id")));
			comment.setCreated_at(new DateUtil().weiboDate(getRegularValue(commentMat.group(1),RegularProperUtil.comment.getProperty("custom_created_at"))));
			comment.setFrom_user_id(getRegularValue(commentMat.group(1),RegularProperUtil.comment.getProperty("from_user_id")));
			// The "ttt" marker is removed before trimming. With text "  hi ttt", the result is
			// "hi".
			comment.setComment_text(getRegularValue(commentMat.group(1),RegularProperUtil.comment.getProperty("custom_comment_text")).replace("ttt", "").trim());
			comment.setQuote_topic(getQuoteTopic(comment.getComment_text()));
			comment.setUrl(getUrl(comment.getComment_text()));
			comment.setTo_user_id(getToUserName(comment.getComment_text()));
			list.add(comment);
		}
		return list;
	}
	
	/**
	 * companyComment
	 */
	public List<WeiboComment> companyComment(String cawlUid,String cawlSinceId, String content){
		List<WeiboComment> list=new ArrayList<WeiboComment>();
		Pattern commentPat = Pattern.compile(RegularProperUtil.comment.getProperty("company_comment_list"));
		Matcher commentMat = commentPat.matcher(content);
		while(commentMat.find()){
			WeiboComment comment = new WeiboComment();
			comment.setUser_id(cawlUid);
			comment.setStatus_char_id(cawlSinceId);
			comment.setStatus_id(getRegularValue(commentMat.group(1),RegularProperUtil.comment.getProperty("company_status_id")));
			comment.setComment_id(getRegularValue(commentMat.group(1),RegularProperUtil.comment.getProperty("comment_id")));
			comment.setCreated_at(new DateUtil().weiboDate(getRegularValue(commentMat.group(1),RegularProperUtil.comment.getProperty("company_created_at"))));
			comment.setFrom_user_id(getRegularValue(commentMat.group(1),RegularProperUtil.comment.getProperty("from_user_id")));
			// Unlike customComment, the text is stored as extracted, with no "ttt" removal or
			// trimming.
			comment.setComment_text(getRegularValue(commentMat.group(1),RegularProperUtil.comment.getProperty("company_comment_text")));
			comment.setQuote_topic(getQuoteTopic(comment.getComment_text()));
			comment.setUrl(getUrl(comment.getComment_text()));
			comment.setTo_user_id(getToUserName(comment.getComment_text()));			
			list.add(comment);
		}
		return list;
	}
	
	/**
	 * 手机评论端
	 * @param ele 评论id 与字段数组(0:来源用户id, 4:评论文本, 5:时间)
	 */
	public WeiboComment getWapCommentInfo(Map.Entry<String, JsonNode> ele,String userId,String statusCharId,String statusId){
		WeiboComment comment = new WeiboComment();
		comment.setComment_id(ele.getKey());
		comment.setUser_id(userId);
		comment.setStatus_char_id(statusCharId);
		comment.setStatus_id(statusId);
		
		// The counter i tracks the element position. Only positions 0, 4 and 5 are read, and any
		// other element is skipped.
		Iterator<JsonNode> array  =ele.getValue().elements();
		int i=0;
		while(array.hasNext()){
			// For a JSON string element, toString() returns its quoted JSON form. The substring(1,
			// length-1) calls below strip those quotes, so a value serialized as "abc" (five
			// characters) becomes abc. Each element used is therefore assumed to be a JSON string.
			String str = array.next().toString();
			str = Conversion.fromEncodedUnicode(str.toCharArray(),0,str.length());
			if(i==0)comment.setFrom_user_id(str.substring(1, str.length()-1));
			else if(i==4){
				comment.setComment_text(str.substring(1, str.length()-1));
				comment.setQuote_topic(getQuoteTopic(comment.getComment_text()));
				comment.setUrl(getUrl(comment.getComment_text()));
				// The inline pattern captures the name between "@" and "</a>" in a reply prefix.
				// For example, "回复<a href='/n/xyz'>@xyz</a>:hello" yields xyz.
				comment.setTo_user_id(getRegularValue(comment.getComment_text(), "回复<a[^>]*href='.*?'[^>]*>@([^>]*)<\\/a>:"));
			}else if(i==5){
				// Position 5 holds the creation time, which is normalized by DateUtil.weiboDate.
				comment.setCreated_at(new DateUtil().weiboDate(str.substring(1, str.length()-1)));
			}
			i++;
		}
		return comment;
	}
}
