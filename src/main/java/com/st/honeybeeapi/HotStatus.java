/*
 * Scrapes hot posts from hot.weibo.com and parses them into WeiboMicroBlog objects.
 * getHotWeiboClass fetches the category page and reads each category's code, name and title.
 * getHotWeiboInfo builds a page URL from a category code, time window, page number and the
 * previous page's last status id, fetches it, decodes escaped characters and extracts each post's
 * fields with regexes. Both methods read their patterns from RegularProperUtil.hotStatus, so
 * loadFile must run before them. main pages through one category to show the since_id chaining,
 * and getDate supplies yesterday's date for the daily URLs.
 */
package com.st.honeybeeapi;

import com.st.conversion.pojo.HotWeiboClass;
import com.st.conversion.pojo.WeiboMicroBlog;
import com.st.honeybeeapi.exception.HoneybeeapiException;
import com.st.honeybeeapi.util.Conversion;
import com.st.honeybeeapi.util.DateUtil;
import com.st.honeybeeapi.util.HttpUtil;
import com.st.honeybeeapi.util.RegularProperUtil;
import com.st.honeybeeapi.util.RegularUtil;
import com.st.honeybeeapi.util.SysUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * <b>function:</b>热门微博API
 * @className HotStatus.java
 * @see com.st.honeybeeapi
 */
public class HotStatus {
	
	/**
	 * <b>function:</b>日志操作类
	 */
	static Logger log = Logger.getLogger(HotStatus.class);
	
	/**
	 *  <b>function:</b>http请求对象
	 */
	private HttpUtil weibo = new HttpUtil();
	
	/**
	 *<b>function:</b>正则操作对象
	 */
	private RegularUtil regularUtil = new RegularUtil();
	
	/**
	 * Loads the system config and every regex property set; getHotWeiboClass and getHotWeiboInfo
	 * read RegularProperUtil.hotStatus, so this must run before either is called.
	 */
	public static void loadFile(){
		new SysUtil().loadConfigFile();
		new RegularProperUtil().loadUserFile();
		new RegularProperUtil().loadUserRelationFile();
		new RegularProperUtil().loadStatusFile();
		new RegularProperUtil().loadCommentFile();
		new RegularProperUtil().loadForwardFile();
		new RegularProperUtil().loadSearchFile();
		new RegularProperUtil().loadHotStatusFile();
	}
	
	public static void main(String[] args) throws HoneybeeapiException{
		loadFile();
		
		// size sums statuses over all pages fetched. statusId starts empty, which page 1 never
		// uses because its URL carries no since_id.
		int size = 0;
		String statusId = "";
		// Fetches pages 1 to 10. Each later page passes the id of the previous page's last status
		// as since_id; a page with no status ends the run.
		for(int i=1; i<=10; i++){
			// i+"" turns the loop counter into the string that getHotWeiboInfo compares with "1"
			// to pick the first-page URL form.
			List<WeiboMicroBlog > blogList = new HotStatus().getHotWeiboInfo("1899", "24", i+"", statusId);
			if(blogList.isEmpty()){
				break;
			}
			// The last status's id becomes the since_id of the next ajax page request.
			statusId = blogList.get(blogList.size()-1).getStatus_id();
			size += blogList.size();
		}
		
		System.out.println("size:"+size);
	}
	/** 
	 * <b>function:</b>获取微博热点的各个分类信息
	 * @return 微博热点分类的class对象的集合
	 * @throws HoneybeeapiException 
	 */
	public List<HotWeiboClass> getHotWeiboClass() throws HoneybeeapiException{
		// Stays empty when class_info finds no match inside the class_main block.
		List<HotWeiboClass> classList = new ArrayList<HotWeiboClass>();
		
		String openUrl = "http://hot.weibo.com/?leftnav=1&wvr=5&loc=newapp";
		
		log.debug("getHotWeiboClass openUrl:"+openUrl);
		
		// Fetched through URLget, not the cookie-posting calls the other classes use.
		String result = weibo.URLget(openUrl,"");
		// Escaped characters are decoded first so the property regexes can match literal text.
		result = Conversion.fromEncodedUnicodeRN(result.toCharArray(), 0, result.length());
		// class_main first narrows the page to the category block. class_info then runs only
		// inside it, with groups 1 to 3 giving code, name and title.
		String classMain = regularUtil.getRegularValue(result, RegularProperUtil.hotStatus.getProperty("class_main"));
		Pattern patInfo = Pattern.compile(RegularProperUtil.hotStatus.getProperty("class_info"));
		Matcher matInfo = patInfo.matcher(classMain);
		while(matInfo.find()){
			HotWeiboClass classInfo = new HotWeiboClass();
			classInfo.setClass_code(matInfo.group(1));
			classInfo.setName(matInfo.group(2));
			classInfo.setTitle(matInfo.group(3));
			classList.add(classInfo);
			
			log.debug(classInfo.toString());
		}
		
		return classList;
	}
	
	/** 
	 * <b>function:</b>获取微博的热点信息
	 * @param classCode 热点的分类代码
	 * @param timeline 时间线
	 * 	24:24小时内
	 *	week:周内
	 *  month:月内
	 *  yesterday:昨天
	 * @param page 页码数
	 * @param statusId 微博的id值（首页值为统一值）
	 * @return 微博热点基本信息的class对象
	 * @throws HoneybeeapiException 
	 */
	public List<WeiboMicroBlog> getHotWeiboInfo(String classCode, String timeline, String page, String statusId) throws HoneybeeapiException{
		// Empty when hot_status_main matches nothing, for example a page past the last one.
		List<WeiboMicroBlog>  blogList = new ArrayList<WeiboMicroBlog>();
		
		// A timeline other than 24, yesterday, week or month, when not empty, matches no branch
		// and leaves openUrl empty.
		String openUrl = "";
		/**
		 * 判断页数是否为第一页：首页一怕openUrl不一样
		 */
		if(page.equals("1")){
			/**
			 * 判断是更具什么时间分类的：24：24小时内；week：周内；month：月内；yesterday：昨天
			 */
			if(null!=timeline && !timeline.isEmpty()){
				if(timeline.equals("24")){
					openUrl = "http://hot.weibo.com/?v="+classCode;
				}
				else if(timeline.equals("yesterday")){
					// The daily page is keyed by getDate(), so "yesterday" is always counted from
					// the moment of the call.
					openUrl = "http://hot.weibo.com/daily/"+getDate()+"?v="+classCode;
				}
				else if(timeline.equals("week")){
					openUrl = "http://hot.weibo.com/week?v="+classCode;
				}
				else if(timeline.equals("month")){
					openUrl = "http://hot.weibo.com/month?v="+classCode;
				}
			}
			else{
				openUrl = "http://hot.weibo.com/?v="+classCode;
			}
		}
		else{
			if(null!=timeline && !timeline.isEmpty()){
				if(timeline.equals("24")){
					// Later pages use the ajax feed. since_id chains from the previous page, and
					// the type letter h, d, w or m follows the window. Only the yesterday form
					// fills date.
					openUrl = "http://hot.weibo.com/ajax/feed?since_id="+statusId+"&type=h&v="+classCode+"&date=&page="+page+"&topic_id=&cur_order=&_t=0";
				}
				else if(timeline.equals("yesterday")){
					openUrl = "http://hot.weibo.com/ajax/feed?since_id="+statusId+"&type=d&v="+classCode+"&date="+getDate()+"&page="+page+"&topic_id=&cur_order=&_t=0";
				}
				else if(timeline.equals("week")){
					openUrl = "http://hot.weibo.com/ajax/feed?since_id="+statusId+"&type=w&v="+classCode+"&date=&page="+page+"&topic_id=&cur_order=&_t=0";
				}
				else if(timeline.equals("month")){
					openUrl = "http://hot.weibo.com/ajax/feed?since_id="+statusId+"&type=m&v="+classCode+"&date=&page="+page+"&topic_id=&cur_order=&_t=0";
				}
			}
			else{
				openUrl = "http://hot.weibo.com/ajax/feed?since_id="+statusId+"&type=h&v="+classCode+"&date=&page="+page+"&topic_id=&cur_order=&_t=0";
			}
		}
		
		log.debug("getHotWeiboInfo openUrl:"+openUrl);
		
		String result = weibo.URLget(openUrl,"");
		result = Conversion.fromEncodedUnicodeRN(result.toCharArray(), 0, result.length());
		
		// Group 1 of each match is one post's markup. Every field regex below runs on that
		// fragment alone, so fields cannot spill over from neighbouring posts.
		Pattern patInfo = Pattern.compile(RegularProperUtil.hotStatus.getProperty("hot_status_main"));
		Matcher matInfo = patInfo.matcher(result);
		
		while(matInfo.find()){
			String blogStr = matInfo.group(1);
			
			WeiboMicroBlog blog = new WeiboMicroBlog();
			
			String text = regularUtil.getRegularValue(blogStr, RegularProperUtil.hotStatus.getProperty("hot_status_text"));
			blog.setText(text);
		
			// getNumer pulls the number out of the matched count text, and concatenating with ""
			// stores it as a string.
			String commentsCount = regularUtil.getNumer(regularUtil.getRegularValue(blogStr, RegularProperUtil.hotStatus.getProperty("hot_status_comment_count")))+"";
			blog.setComments_count(commentsCount);
			
			String retweetedCount = regularUtil.getNumer(regularUtil.getRegularValue(blogStr, RegularProperUtil.hotStatus.getProperty("hot_status_forward_count")))+"";
			blog.setRetweeted_count(retweetedCount);
			
			String created_at = regularUtil.getRegularValue(blogStr, RegularProperUtil.hotStatus.getProperty("hot_status_created_at"));
			blog.setCreated_at(new DateUtil().weiboDate(created_at));
			
			// Compiled afresh for each post. Source is stored as an anchor built from group 1
			// (link) and group 2 (name), and is left unset when the pattern does not match.
			Pattern sourcePat = Pattern.compile(RegularProperUtil.hotStatus.getProperty("hot_status_source"));
			Matcher sourceMat = sourcePat.matcher(blogStr);
			if(sourceMat.find()){
				blog.setSource("<a href='"+sourceMat.group(1)+"' target='_blank'>'"+sourceMat.group(2)+"'</a>");
			}
			
			//未指定时间线时按24小时处理
			if(null==timeline || timeline.isEmpty() || timeline.equals("24")){
				// The 24-hour layout needs hot_status_heat. The week, month and yesterday windows
				// use hot_status_heat_other.
				String heat = regularUtil.getRegularValue(blogStr, RegularProperUtil.hotStatus.getProperty("hot_status_heat"));
				blog.setStatus_heat(heat);
			}
			else{
				String heat = regularUtil.getRegularValue(blogStr, RegularProperUtil.hotStatus.getProperty("hot_status_heat_other"));
				blog.setStatus_heat(heat);
			}
			
			String sina_name = regularUtil.getRegularValue(blogStr, RegularProperUtil.hotStatus.getProperty("hot_sina_name"));
			blog.setSina_name(sina_name);
			
			String user_id = regularUtil.getRegularValue(blogStr, RegularProperUtil.hotStatus.getProperty("hot_user_id"));
			blog.setUser_id(user_id);
			
			// This id is what main passes back as statusId for the next page.
			String status_id = regularUtil.getRegularValue(blogStr, RegularProperUtil.hotStatus.getProperty("hot_status_id"));
			blog.setStatus_id(status_id);
			
			String status_char_id = regularUtil.getRegularValue(blogStr, RegularProperUtil.hotStatus.getProperty("hot_status_char_id"));
			blog.setStatus_char_id(status_char_id);
			
			blogList.add(blog);
			log.debug("sina_name="+blog.getSina_name()+",user_id="+blog.getUser_id()+",status_id="+blog.getStatus_id()+",status_char_id="+blog.getStatus_char_id()+",heat="+blog.getStatus_heat()+",created_at="+blog.getCreated_at()+",comments_count="+blog.getComments_count()+",retweeted_count="+blog.getRetweeted_count()+",source="+blog.getSource()+",text="+blog.getText()+"");
		}
	
		return blogList;
	}
	
	public static String getDate(){
		// 1000*60*60*24 = 86,400,000 ms, one day. It fits in int and is widened to long in the
		// subtraction, so the date is exactly 24 hours before now.
		Date date = new Date(System.currentTimeMillis()-1000 * 60 * 60 * 24);

		// Formats in the JVM's default time zone, giving eight digits with year, month and day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		return formatter.format(date);
	}
}
