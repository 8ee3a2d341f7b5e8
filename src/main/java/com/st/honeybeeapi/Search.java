/*
 * Runs keyword searches for posts in two ways. getWebStatusSearch builds an s.weibo.com URL from
 * filter flags, fetches it with the user's cookie, splits results with the search_list regex, and
 * parses each block through SinaSearch into a post and its reposted original. getWapStatusSearch
 * fetches JSON from m.weibo.cn and parses each mblogList entry through SinaStatus. Both copy the
 * reposted post's ids onto the basic post, wrap the pair in WeiboMicroBlogs, drop pairs whose
 * basic post has no status_id, and log the elapsed time. search_list comes from
 * RegularProperUtil.search, which must be loaded first.
 */
package com.st.honeybeeapi;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.st.conversion.pojo.WeiboMicroBlog;
import com.st.conversion.pojo.WeiboMicroBlogs;
import com.st.honeybeeapi.exception.HoneybeeapiException;
import com.st.honeybeeapi.model.User;
import com.st.honeybeeapi.regular.search.SinaSearch;
import com.st.honeybeeapi.regular.status.SinaStatus;
import com.st.honeybeeapi.util.Conversion;
import com.st.honeybeeapi.util.HttpUtil;
import com.st.honeybeeapi.util.RegularProperUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * <b>function:</b>搜索功能
 * @className Search.java
 * @see com.st.honeybeeapi
 */
public class Search {
	/**
	 * <b>function:</b>日志操作类
	 */
	static Logger log = Logger.getLogger(Status.class);
	
	/**
	 *  <b>function:</b>http请求对象
	 */
	private HttpUtil httpUtil = new HttpUtil();
	
	/**
	 * Parses one web result block into the basic post and its reposted post.
	 */
	private SinaSearch search = new SinaSearch();
	
	/**
	 * Parses one wap JSON entry into the basic post and its reposted post.
	 */
	private SinaStatus status = new SinaStatus();
	
	/**
	 * <b>function:</b>搜索微博
	 * @param content 搜索内容
	 * @param page 页码数，从一开始
	 * @param user 搜索用户的登录信息
	 * @param xsort 是否按照微博热度搜索（只支持大量搜索）
	 * 该值为空：按时间搜索
	 * hot:按微博热度搜索
	 * @param scope 是否为原创微博
	 * @param vip 是否认证用户
	 * @param atten 是否已关注用户
	 * @param haspic 微博是否包含图片
	 * @param hasvideo 微博是否包含视频
	 * @param hasmusic 微博是否包含音乐
	 * @param haslink 微博是否包含链接
	 * @param region 地区
	 * @param timescope 是否按照自定义时间搜索
	 * @param start 自定义开始时间
	 * @param end 自定义结束时间
	 * @param nodup 不显示相似度过高的同一案条的信息
	 * @return 搜索到的微博列表
	 * @throws HoneybeeapiException 
	 */
	public List<WeiboMicroBlogs> getWebStatusSearch(String content, int page, User user, String xsort, boolean scope, boolean vip, boolean atten, boolean haspic, boolean hasvideo, boolean hasmusic, boolean haslink, String region, boolean timescope, String start, String end, boolean nodup) throws HoneybeeapiException{
		List<WeiboMicroBlogs> blogsList = new ArrayList<WeiboMicroBlogs>();
		
		// Used only for the useTime figure in the debug log.
		long startTime = System.currentTimeMillis();
		String result = "";
		try {
			//对搜索内容进行编码utf-8编码
			String contentEncoded = URLEncoder.encode(content,"utf-8");
	
			// Page and filters are appended with & straight after the encoded keyword.
			String url = "http://s.weibo.com/weibo/"+contentEncoded+"&page="+page;
			// xsort and region must be non-null. An empty string leaves the parameter out, which
			// gives time order for xsort.
			if(!xsort.equals("")){
				url+="&xsort="+xsort;
			}
			if(scope){
				url+="&scope=ori";
			}
			if(vip){
				url+="&vip=1";
			}
			if(atten){
				url+="&atten=1";
			}
			if(haspic){
				url+="&haspic=1";
			}
			if(hasvideo){
				url+="&hasvideo=1";
			}
			if(hasmusic){
				url+="&hasmusic=1";
			}
			if(haslink){
				url+="&haslink=1";
			}
			if(!region.equals("")){
				url+="&region=custom:"+region;
			}
			if(timescope){
				// start and end are inserted as given. For example, start "a" and end "b" yield
				// timescope=custom:a:b.
				url += "&timescope=custom:"+start+":"+end+"";
			}
			// nodup is always sent, as 1 or 0.
			if(nodup){
				url += "&nodup=1";
			}
			else{
				url += "&nodup=0";
			}
			
			if(log.isDebugEnabled()){
				log.debug("web status search openUrl:"+url);
			}	
			result = httpUtil.sinaCookiePost(url, user, "s.weibo.com", user.getProxyIP(), user.getProxyPort(),2);
			//cookie过期
			if(result.equals("cookie overdue")){
				throw new HoneybeeapiException("cookie overdue",-1);
			}
			//用户不存在
			if(result.equals("usernotexists")){
				throw new HoneybeeapiException("usernotexists",-1);
			}
			// Decoded before applying search_list so the pattern sees literal markup.
			result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length()); 
			
			Pattern patContent = Pattern.compile(RegularProperUtil.search.getProperty("search_list"));
			Matcher matContent = patContent.matcher(result);
			while(matContent.find()){
				// Group 1 is one result block, and both parsers read the same block.
				WeiboMicroBlog basic = search.basicStatusSearch(matContent.group(1));
				WeiboMicroBlog retweeted = search.retweetedStatusSearch(matContent.group(1));
				
				// Ids are copied onto the basic post only when the reposted post has a non-empty
				// status id.
				if(null != retweeted.getStatus_id() && !retweeted.getStatus_id().equals("")){
					basic.setRetweeted_status_id(retweeted.getStatus_id());
					basic.setRetweeted_user_id(retweeted.getUser_id());
					basic.setRetweeted_char_id(retweeted.getStatus_char_id());
					
					retweeted.setStatus_char_id(retweeted.getStatus_char_id());
					retweeted.setRetweeted_char_id("");
					
					if(log.isDebugEnabled()){
						log.debug("[weiboapi search retweetedStatus object]:"+retweeted.toString());
					}
				}
				
				WeiboMicroBlogs blogs = new WeiboMicroBlogs();
				blogs.setBasic(basic);
				
				if(log.isDebugEnabled()){
					log.debug("[weiboapi search basicStatus object]:"+basic.toString());
				}
				
				// The reposted object is attached even when it holds no id.
				blogs.setRetweeted(retweeted);
				// Blocks whose basic post has a null status id are dropped.
				if(null != basic.getStatus_id()){
					blogsList.add(blogs);
				}
			}
		}catch (IOException ioe) {
			throw new HoneybeeapiException(ioe.getMessage()+":"+ioe.toString(),ioe);
		}
		
		long endTime = System.currentTimeMillis();
		log.debug("web status search content:"+content+",page="+page+",useTime="+(endTime - startTime)+"ms");
		
		return blogsList;
	}
	
	/**
	 * <b>function:</b>搜索微博
	 * @param content 搜索内容
	 * @param user 搜索用户的登录信息
	 * @param page 页码数
	 * @return 搜索到的微博列表
	 * @throws HoneybeeapiException
	 */
	public List<WeiboMicroBlogs> getWapStatusSearch(String content, User user, String page) throws HoneybeeapiException{
		long startTime = System.currentTimeMillis();
		String contentEncoded = "";
		try {
			contentEncoded = URLEncoder.encode(content,"utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new HoneybeeapiException(e.getMessage()+":"+e.toString(),e);
		}
		
		// The current time in the _ parameter makes each request URL distinct.
		String openUrl = "http://m.weibo.cn/searchs/weibo?key="+contentEncoded+"&page="+page+"&below=&&_="+System.currentTimeMillis()+"";
		
		if(log.isDebugEnabled()){
			log.debug("wap status search openUrl:"+openUrl);
		}
		
		// Fetched through the wap client, and no sentinel replies are checked before parsing.
		String result = httpUtil.sinaWapCookiePost(openUrl,user);
		
		ObjectMapper objectMapper = new ObjectMapper();
		JsonNode rootNode = null;
		try {
			// Any parse failure becomes a HoneybeeapiException carrying only the message.
			rootNode = objectMapper.readValue(result, JsonNode.class);
		}catch (JsonParseException e) {
			throw new HoneybeeapiException("getWapBolgs error:"+e.getMessage());
		}catch (JsonMappingException e) {	
			throw new HoneybeeapiException("getWapBolgs error:"+e.getMessage());
		}catch (IOException e) {
			throw new HoneybeeapiException("getWapBolgs error:"+e.getMessage());
		}
		// path yields a missing node when mblogList is absent, and fields() on it is empty, so the
		// list comes back empty.
		JsonNode mblogList = rootNode.path("mblogList");
		Iterator<Map.Entry<String, JsonNode>>  it = mblogList.fields();
		List<WeiboMicroBlogs> bolgsList = new ArrayList<WeiboMicroBlogs>();
		while(it.hasNext()){
			Map.Entry<String, JsonNode> ele = it.next();
			//解析原微博与转发微博
			WeiboMicroBlog basic = status.getWapBasic(ele);
			WeiboMicroBlog retweeted = status.getWapRetweeted(ele);
			//存在转发微博时，将其id信息记录到原微博对象
			if(retweeted!=null){
				basic.setRetweeted_status_id(retweeted.getStatus_id());
				basic.setRetweeted_user_id(retweeted.getUser_id());
				basic.setRetweeted_char_id(retweeted.getStatus_char_id());
			}
			// Entries without a basic status id are skipped.
			if(null != basic.getStatus_id()){
				WeiboMicroBlogs statusInfo = new WeiboMicroBlogs();
				statusInfo.setBasic(basic);
				statusInfo.setRetweeted(retweeted);
				bolgsList.add(statusInfo);
			}
		}
		long endTime = System.currentTimeMillis();
		log.debug("wap status search content:"+content+",page="+page+",useTime="+(endTime - startTime)+"ms");
		
		return bolgsList;
	}
}
