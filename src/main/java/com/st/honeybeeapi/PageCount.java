/*
 * Finds total page counts for a user's posts, a post's comments or reposts, and a user's follow or
 * fan lists. Each method builds a URL and fetches it through sinaCookiePost with the user's cookie
 * and proxy. It turns the sentinel replies "cookie overdue" and "usernotexists" into
 * HoneybeeapiException with code -1, decodes escaped characters, then reads the count with one of
 * the three regex constants. Extending RegularUtil lets getStatusPageCount call getRegularValue
 * directly.
 */
package com.st.honeybeeapi;

import com.st.honeybeeapi.exception.HoneybeeapiException;
import com.st.honeybeeapi.model.HoneybeeApiParameter;
import com.st.honeybeeapi.model.User;
import com.st.honeybeeapi.util.Conversion;
import com.st.honeybeeapi.util.HttpUtil;
import com.st.honeybeeapi.util.RegularUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class PageCount extends RegularUtil {
	/**
	 * <b>function:</b>日志操作类
	 */
	static Logger log = Logger.getLogger(PageCount.class);
	
	/**
	 * One client shared by all the calls on this instance.
	 */
	private HttpUtil httpUtil = new HttpUtil();
	
	/**
	 * Group 1 captures the page= value of the first page link in the paging bar's "more" list.
	 */
	public static final String STATUS_PAGE_COUNT_REGEX = "<div node-type=\"feed_list_page\" class=\"W_pages\">.*?<span [^>]*>.*?<div action-type=\"feed_list_page_morelist\" [^>]*>.*?<a action-type=\"feed_list_page_n\" action-data=\"page=(.*?)\"[^>]*>.*?<\\/a>";

	/**
	 * Group 1 is the visible text of a paging link. Both the comment and repost counts use it, and
	 * they keep the last match.
	 */
	public static final String COMMENT_OR_FORWARDS_PAGE_COUNT_REGEX = "<a action-data=\"id=.*? action-type=\"feed_list_page\">(.*?)<\\/a>";
	
	/**
	 * Group 1 is the text of a page-limited link in the relation list's paging bar.
	 */
	public static final String RELATION_PAGE_COUNT_REGEX = "<a page-limited=\"true\" class=\"page S_bg1\" href=\"[^>]*>(.*?)<\\/a>";
	
	
	/**
	 * <b>function:</b></br>&nbsp;&nbsp;&nbsp;&nbsp;获取用户微博状态的总页数 
	 * @param uid 用户新浪微博id
	 * @param user 用户登录信息
	 * @param original 是否是原创
	 * 1:全部
	 * 2:原创
	 * @return 用户按页分的微博状态的总页数
	 * @throws HoneybeeapiException
	 */
	public String getStatusPageCount(String uid, User user, String original) throws HoneybeeapiException{
		// Starting value, which the regex result at the end replaces.
		String statusPageCount = "0";
		
		/**
		 * 初始化分页的基本参数
		 */
		HoneybeeApiParameter paging = new HoneybeeApiParameter();
		paging.setPage(1);				//当前页
		paging.setPrePage(1);			//分页的开始页
		// The URL sends pagebar-1, that is 1, while the check before parsing tests for 2.
		paging.setPagebar(2);
		
		/**
		 * 单个页请求的openUrl
		 */
		String openUrl = "http://weibo.com/aj/mblog/mbloglist?_wv=5&uid="+uid+"&page="+paging.getPage()+"&count="+paging.getCount()+"&pre_page="+paging.getPrePage()+"&pagebar="+(paging.getPagebar()-1)+"&_t=0";
		// Only "2" adds is_ori=1 to limit the list to original posts. "1" or any other value
		// requests all posts.
		if(original.equals("2")){
			openUrl += "&is_ori=1";
		}
		
		if(log.isDebugEnabled()){
			log.debug("openUrl="+openUrl);
		}
		String result = httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(), 1);
		
		//cookie过期
		if(result.equals("cookie overdue")){
			throw new HoneybeeapiException("cookie overdue",-1);
		}
		//用户不存在
		if(result.equals("usernotexists")){
			throw new HoneybeeapiException("usernotexists",-1);
		}
		
		// Decoded before matching so the literal HTML in STATUS_PAGE_COUNT_REGEX can match.
		result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());
		
		//pagebar为2时从分页栏中解析总页数
		if(paging.getPagebar() == 2){
			statusPageCount = getRegularValue(result, STATUS_PAGE_COUNT_REGEX);
		}
		
		return statusPageCount;
	}
	
	/**
	 * <b>function:</b></br>&nbsp;&nbsp;&nbsp;&nbsp;获取微博评论的总页数 
	 * @param uid 用户新浪微博id
	 * @param sinceId 用户的微博信息id
	 * @param user 用户登录信息
	 * @param DNS 请求的域名
	 * @return 用户的微博评论信息总页数
	 * @throws HoneybeeapiException
	 */
	public String getCommentPageCount(String uid, String sinceId, User user, String DNS) throws HoneybeeapiException{
		String openUrl = "http://"+DNS+"/"+uid+"/"+sinceId+"?type=comment";
		// "1" is returned when no paging link matches, meaning a single page.
		String pageCount = "1";	//评论总页数
		
		String result = httpUtil.sinaCookiePost(openUrl, user, DNS, user.getProxyIP(), user.getProxyPort(), 2);
		
		//cookie过期
		if(result.equals("cookie overdue")){
			throw new HoneybeeapiException("cookie overdue",-1);
		}
		
		// Sentinels are checked both before and after decoding.
		result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());
		
		//cookie过期
		if(result.equals("cookie overdue")){
			throw new HoneybeeapiException("cookie overdue",-1);
		}
		
		//用户不存在
		if(result.equals("usernotexists")){
			throw new HoneybeeapiException("usernotexists",-1);
		}
		
		Pattern patComment = Pattern.compile(COMMENT_OR_FORWARDS_PAGE_COUNT_REGEX);
		Matcher matComment = patComment.matcher(result);
		
		// Each match overwrites pageCount, so the text of the last link wins. For example, links
		// reading 2, 3 and 10 return "10".
		while(matComment.find()){
			pageCount = matComment.group(1);
		}
		
		return pageCount;
	}
	
	/**
	 * <b>function:</b></br>&nbsp;&nbsp;&nbsp;&nbsp;获取微博转发的总页数 
	 * @param uid 用户新浪微博id
	 * @param sinceId 用户的微博信息id
	 * @param user 用户登录信息
	 * @param DNS 请求的域名
	 * @return 用户的微博转发信息总页数
	 * @throws HoneybeeapiException
	 */
	public String getForwardsPageCount(String uid, String sinceId, User user, String DNS) throws HoneybeeapiException{
		String openUrl = "http://"+DNS+"/"+uid+"/"+sinceId+"?type=repost";
		// "1" is returned when no paging link is found.
		String pageCount = "1";	//转发总页数
		
		String result = httpUtil.sinaCookiePost(openUrl, user, DNS, user.getProxyIP(), user.getProxyPort(), 2);
		
		//cookie过期
		if(result.equals("cookie overdue")){
			throw new HoneybeeapiException("cookie overdue",-1);
		}
		
		result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());
		
		//cookie过期
		if(result.equals("cookie overdue")){
			throw new HoneybeeapiException("cookie overdue",-1);
		}
		
		//用户不存在
		if(result.equals("usernotexists")){
			throw new HoneybeeapiException("usernotexists",-1);
		}
		
		Pattern patForward = Pattern.compile(COMMENT_OR_FORWARDS_PAGE_COUNT_REGEX);
		Matcher matForward = patForward.matcher(result);
		
		// The last matching link's text is kept, as for comments.
		while(matForward.find()){
			pageCount = matForward.group(1);
		}
		
		return pageCount;
	}
	
	/**
	 * <b>function:</b></br>
	 * @param uid 新浪微博用户id
	 * @param relationType 用户关系分类
	 * 1:关注
	 * 2:粉丝
	 * @return 该关系共分多少页
	 * @throws HoneybeeapiException 获取响应数据时异常信息 
	 */
	public String getRelationPageCount(String uid, User user, String relationType) throws HoneybeeapiException{
		// Builds the page id as the fixed prefix 100505 followed by uid. relationType goes
		// straight into relate, per the javadoc's 1 or 2.
		String fans_reqUrl = "http://www.weibo.com/p/100505"+uid+"/follow?relate="+relationType;
		String pageCount = "1";
		
		if(log.isDebugEnabled()){
			log.debug(relationType+"PageCount openUrl :"+fans_reqUrl);
		}
		
		String result = httpUtil.sinaCookiePost(fans_reqUrl, user, "www.weibo.com", user.getProxyIP(), user.getProxyPort(), 2);
		
		//cookie过期
		if(result.equals("cookie overdue")){
			throw new HoneybeeapiException("cookie overdue",-1);
		}
		//用户不存在
		if(result.equals("usernotexists")){
			throw new HoneybeeapiException("usernotexists",-1);
		}
		result = Conversion.fromEncodedUnicode(result.toCharArray(), 0, result.length());
		
		Pattern patFans = Pattern.compile(RELATION_PAGE_COUNT_REGEX);
		Matcher matFans = patFans.matcher(result);
		// The last page-limited link's text becomes the count, and "1" remains when none match.
		while(matFans.find()){
			pageCount = matFans.group(1);
		}
		
		return pageCount;
	}
	
}
