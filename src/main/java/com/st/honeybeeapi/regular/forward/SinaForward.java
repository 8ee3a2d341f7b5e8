/*
 * Parses repost listings from a fetched page. All four methods split the input with the shared
 * forward_list pattern and apply per-field patterns to group 1 of each match. customForward and
 * companyForward build WeiboMicroBlogs pairs: a "retweeted" post read from the sina_uid,
 * sina_char_id and status_id keys, and a "basic" post read from the retweeted_* keys, which also
 * stores the other post's ids. The V1 methods put the same kind of data into flat Forward records.
 * The custom and company variants differ in the time key they use, and the pair builders also
 * differ in how they set the verified flag.
 */
package com.st.honeybeeapi.regular.forward;

import com.st.conversion.pojo.WeiboMicroBlog;
import com.st.conversion.pojo.WeiboMicroBlogs;
import com.st.honeybeeapi.model.Forward;
import com.st.honeybeeapi.util.DateUtil;
import com.st.honeybeeapi.util.RegularProperUtil;
import com.st.honeybeeapi.util.RegularUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SinaForward extends RegularUtil {
	
	/**
	 * customForward
	 * @param result
	 */
	public List<WeiboMicroBlogs> customForward(String result) {
		List<WeiboMicroBlogs>bolgsList=new ArrayList<WeiboMicroBlogs>();
		// The pattern is compiled from the forward properties on each call. Group 1 of every match
		// is the block that all field lookups below read from.
		Pattern patForwardInfo = Pattern.compile(RegularProperUtil.forward.getProperty("forward_list"));
		Matcher matForwardInfo = patForwardInfo.matcher(result);
		while(matForwardInfo.find()) {
			WeiboMicroBlog retweeted = new WeiboMicroBlog();
			retweeted.setUser_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("sina_uid"))); 
			// This lookup runs against the whole result rather than the matched block. It
			// therefore sees the same input on every iteration, and all pairs from one call are
			// given a verified value computed from that same text.
			String verified = getRegularValue(result,RegularProperUtil.forward.getProperty("retweeted_verified"));
			retweeted.setVerified(checkUserType(verified)+"");
			retweeted.setStatus_char_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("sina_char_id")));
			retweeted.setStatus_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("status_id")));
			
			// The basic post is filled from the retweeted_* keys, while the retweeted post above
			// uses the plain keys.
			WeiboMicroBlog basic = new WeiboMicroBlog();
			basic.setUser_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_sina_uid"))); 
			basic.setSina_name(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_sina_name")));
			basic.setText(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_text")));
			basic.setCreated_at(new DateUtil().weiboDate(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("custom_retweeted_time"))));
			basic.setStatus_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_id")));
			basic.setStatus_char_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_char_id")));
			basic.setQuote_topic(getQuoteTopic(basic.getText()));
			basic.setUrl(getUrl(basic.getText()));
			// These three copies link basic to its partner. They must run after the retweeted ids
			// are set, or basic would receive unset values.
			basic.setRetweeted_status_id(retweeted.getStatus_id());
			basic.setRetweeted_user_id(retweeted.getUser_id());
			basic.setRetweeted_char_id(retweeted.getStatus_char_id());
			// A pair is added only when the status id extracted for basic is non-null. Matches
			// without one are dropped, so the list can be shorter than the number of matches.
			if(basic.getStatus_id() != null){
				WeiboMicroBlogs statusInfo = new WeiboMicroBlogs();
				statusInfo.setBasic(basic);
				statusInfo.setRetweeted(retweeted);
				bolgsList.add(statusInfo);
			}
			
		}
		return bolgsList;
	}
	
	/**
	 * companyForward
	 * @param result
	 */
	public List<WeiboMicroBlogs> companyForward(String result) {
		List<WeiboMicroBlogs>bolgsList=new ArrayList<WeiboMicroBlogs>();
		Pattern patForwardInfo = Pattern.compile(RegularProperUtil.forward.getProperty("forward_list"));
		Matcher matForwardInfo = patForwardInfo.matcher(result);
		while(matForwardInfo.find()) {
			WeiboMicroBlog retweeted = new WeiboMicroBlog();
			retweeted.setUser_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("sina_uid"))); 
			// The company path fixes verified at "1" instead of deriving it from the page through
			// checkUserType.
			retweeted.setVerified("1");
			retweeted.setStatus_char_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("sina_char_id")));
			retweeted.setStatus_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("status_id")));
			
			WeiboMicroBlog basic = new WeiboMicroBlog();
			basic.setUser_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_sina_uid"))); 
			basic.setSina_name(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_sina_name")));
			basic.setText(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_text")));
			// The key is spelled "comany_retweeted_time" and must match the property file exactly
			// as written. It is the company-side counterpart of custom_retweeted_time.
			basic.setCreated_at(new DateUtil().weiboDate(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("comany_retweeted_time"))));
			basic.setStatus_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_id")));
			basic.setStatus_char_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_char_id")));
			basic.setQuote_topic(getQuoteTopic(basic.getText()));
			basic.setUrl(getUrl(basic.getText()));
			basic.setRetweeted_status_id(retweeted.getStatus_id());
			basic.setRetweeted_user_id(retweeted.getUser_id());
			basic.setRetweeted_char_id(retweeted.getStatus_char_id());
			// This uses the same non-null filter as customForward.
			if(basic.getStatus_id() != null){
				WeiboMicroBlogs statusInfo = new WeiboMicroBlogs();
				statusInfo.setBasic(basic);
				statusInfo.setRetweeted(retweeted);
				bolgsList.add(statusInfo);
			}
		}
		return bolgsList;
	}
	
	/**
	 * customForwardV1
	 * @param result
	 */
	public List<Forward> customForwardV1(String result) {
		List<Forward>list=new ArrayList<Forward>();
		Pattern patForwardInfo = Pattern.compile(RegularProperUtil.forward.getProperty("forward_list"));
		Matcher matForwardInfo = patForwardInfo.matcher(result);
		// Unlike the pair builders, these methods apply no null check, so every match of
		// forward_list produces one Forward.
		while(matForwardInfo.find()) {
			Forward forward = new Forward();
			forward.setSina_uid(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("sina_uid"))); 
			forward.setSina_char_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("sina_char_id")));
			forward.setSina_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("status_id")));
			forward.setRetweeted_sina_uid(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_sina_uid")));
			forward.setRetweeted_text(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_text")));
			// The info source field is read only by the V1 methods.
			forward.setRetweeted_info_source(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_info_source")));
			forward.setRetweeted_time(new DateUtil().weiboDate(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("custom_retweeted_time"))));
			forward.setRetweeted_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_id")));
			forward.setRetweeted_char_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_char_id")));
			// Quote topic and URL are derived from the stored retweeted text, so they must come
			// after it is set.
			forward.setQuote_topic(getQuoteTopic(forward.getRetweeted_text()));
			forward.setUrl(getUrl(forward.getRetweeted_text()));
			list.add(forward);
		}
		return list;
	}
	
	/**
	 * companyForwardV1
	 * @param result
	 */
	public List<Forward> companyForwardV1(String result) {
		List<Forward>list=new ArrayList<Forward>();
		Pattern patForwardInfo = Pattern.compile(RegularProperUtil.forward.getProperty("forward_list"));
		Matcher matForwardInfo = patForwardInfo.matcher(result);
		// This is identical to customForwardV1 except for the time key.
		while(matForwardInfo.find()) {
			Forward forward = new Forward();
			forward.setSina_uid(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("sina_uid"))); 
			forward.setSina_char_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("sina_char_id")));
			forward.setSina_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("status_id")));
			forward.setRetweeted_sina_uid(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_sina_uid")));
			forward.setRetweeted_text(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_text")));
			forward.setRetweeted_info_source(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_info_source")));
			// Here the company time key is used, spelled exactly as the properties define it.
			forward.setRetweeted_time(new DateUtil().weiboDate(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("comany_retweeted_time"))));
			forward.setRetweeted_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_id")));
			forward.setRetweeted_char_id(getRegularValue(matForwardInfo.group(1),RegularProperUtil.forward.getProperty("retweeted_char_id")));
			forward.setQuote_topic(getQuoteTopic(forward.getRetweeted_text()));
			forward.setUrl(getUrl(forward.getRetweeted_text()));
			list.add(forward);
		}
		return list;
	}

}
