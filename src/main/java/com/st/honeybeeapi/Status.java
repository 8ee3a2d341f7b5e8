/*
 * Fetches microblog posts from the Weibo web and mobile sites and turns each into a
 * WeiboMicroBlogs pair of a basic post and its retweeted post. The web list and single-post
 * methods send a cookie request through HttpUtil with the user's proxy. They throw
 * HoneybeeapiException on the "cookie overdue" or "usernotexists" reply, convert the reply with
 * Conversion.fromEncodedUnicode, and cut out posts with patterns read from
 * RegularProperUtil.status, parsed by SinaStatus. The mobile list method parses a JSON reply with
 * Jackson instead. Every path copies the retweet's ids onto the basic post and keeps a post only
 * when its status id is non-null.
 */
package com.st.honeybeeapi;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.st.conversion.pojo.WeiboMicroBlog;
import com.st.conversion.pojo.WeiboMicroBlogs;
import com.st.honeybeeapi.exception.HoneybeeapiException;
import com.st.honeybeeapi.model.HoneybeeApiParameter;
import com.st.honeybeeapi.model.User;
import com.st.honeybeeapi.regular.status.SinaStatus;
import com.st.honeybeeapi.util.Conversion;
import com.st.honeybeeapi.util.HttpUtil;
import com.st.honeybeeapi.util.RegularProperUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 微博常用接口接口，统一出口
 *
 */
public class Status {
	static Logger log = Logger.getLogger(Status.class);
    /**
     * One HttpUtil per Status instance, used by all three request methods.
     */
    private HttpUtil httpUtil = new HttpUtil();
    /**
     * Parser used by getWapStatus and webStatusByStatusID; getWebStatusInfo creates its own
     * SinaStatus instead.
     */
    private SinaStatus status=new SinaStatus();

    /**
     * 自定义接口，WEB端获取微博列表
     * @param parameter用户id、正常微博页数、起始页、这次请求返回的微博数目
     * @param user 属性包含平台类型，手机号码，密码
     * @param pagebar 剩余页数
     * @return
     * @throws HoneybeeapiException 
     */
    public List<WeiboMicroBlogs> getWebStatusInfo(HoneybeeApiParameter parameter, User user, int pagebar) throws HoneybeeapiException {
    	// Returned as is, possibly empty, when the reply is empty or no post matches.
    	List<WeiboMicroBlogs> bolgsList=new ArrayList<WeiboMicroBlogs>();
    	String openUrl = "http://www.weibo.com/p/aj/mblog/mbloglist?domain=100505&page="+parameter.getPage()+"&count="+parameter.getCount()+"&id=100505" + parameter.getUserId();
    	// pagebar counts down: pagebar 2 sends pagebar=1 and pagebar 1 sends pagebar=0. At 0, any
    	// page but the first sends the previous page number, e.g. page 3 with prePage 3 sends
    	// pre_page=2.
    	if (pagebar!=0) {//pagebar=0,2,1,0
    		openUrl += "&pre_page=" + parameter.getPrePage() + "&pagebar=" + (pagebar-1) + "&_t=0";
    	} else if(parameter.getPage()!=1){
            openUrl += "&pre_page=" + (parameter.getPrePage()-1) + "&_t=0";
        }
        // getStatusType must be non-null here, since equals is called on it; only type "2" adds
        // is_ori=1.
        if (parameter.getStatusType().equals("2")) {
            openUrl += "&is_ori=1";
        }
        if (log.isDebugEnabled()) {
        	log.debug("web statusInfo pagebar openUrl:"+openUrl);
        }
        
        String result=httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com",user.getProxyIP(),user.getProxyPort(),1);
        // The marker strings are compared on the raw reply, before conversion.
        if (result.equals("cookie overdue")) {//cookie过期，直接返回错误提示
        	throw new HoneybeeapiException("cookie overdue", -1);
        }
        if(result.equals("usernotexists")){//用户不存在，直接返回错误提示
        	throw new HoneybeeapiException("usernotexists", -1);
        }
        // The whole reply is converted before matching, so the patterns below run on the converted
        // text.
        result=Conversion.fromEncodedUnicode(result.toCharArray(), 0,result.length());
        if(result.equals("") && result.length()<=0){
        	return bolgsList;
        }
        SinaStatus custom=new SinaStatus();
        // The pattern is compiled on every call; each match (group 0) is the markup of one post.
        Pattern pattern=Pattern.compile(RegularProperUtil.status.getProperty("status_list"));
        Matcher matcher=pattern.matcher(result); 
		String location = null;
		while(matcher.find()) {
			location=matcher.group(0);
			WeiboMicroBlog basic=custom.customStatus(location);
			// An empty string means the post has no retweet; an empty WeiboMicroBlog, not null, is
			// then stored as the retweeted part.
			String retweetedLocation=custom.getRegularValue(location, RegularProperUtil.status.getProperty("retweeted_list"));
			WeiboMicroBlog retweeted =new WeiboMicroBlog();
			if (!retweetedLocation.equals("")) {
				retweeted=custom.customRetweetedStatus(retweetedLocation);
				if (log.isDebugEnabled()) {
					log.debug("statusInfo retweeted object: "+retweeted.toString());
				}
				// Links the basic post to its retweet by status id, user id and char id.
				basic.setRetweeted_status_id(retweeted.getStatus_id());
    			basic.setRetweeted_user_id(retweeted.getUser_id());
    			basic.setRetweeted_char_id(retweeted.getStatus_char_id());
    			
    			retweeted.setStatus_char_id(retweeted.getStatus_char_id());
    			retweeted.setRetweeted_char_id("");
			}
			if (log.isDebugEnabled()) {
				log.debug("statusInfo status object: "+basic.toString());
			}
			// Posts whose parsed status id is null are dropped, so the list can be shorter than
			// the match count.
			if (basic.getStatus_id() != null) {//非空才保存
				WeiboMicroBlogs statusInfo=new WeiboMicroBlogs();
				statusInfo.setBasic(basic);
				statusInfo.setRetweeted(retweeted);
				bolgsList.add(statusInfo);
			}
		}

        return bolgsList;
    }

    /**
     * 自定义接口，WAP端获取微博列表
     * @param uid
     * @param user
     * @param page
     * @return
     * @throws HoneybeeapiException
     */
    public List<WeiboMicroBlogs> getWapStatus(String uid, User user, String page) throws HoneybeeapiException {
        // uid is appended to the fixed prefix and page is inserted as given.
        String openUrl = "http://m.weibo.cn/page/100505" + uid + "/detailJson?module=mblog&action=mblogs&page="+page+"";
        // Unlike the web methods, this reply is not checked for the marker strings; any non-JSON
        // reply fails in the parse below.
        String result=httpUtil.sinaWapCookiePost(openUrl, user);
        if (log.isDebugEnabled()) {
        	log.debug("wap status openUrl:"+openUrl);
        }
        
        ObjectMapper m = new ObjectMapper();
        JsonNode rootNode = null;
        // All three Jackson failures are rethrown as HoneybeeapiException carrying the parser
        // message.
        try {			   
			rootNode = m.readValue(result, JsonNode.class);
		} catch (JsonParseException e) {
			throw new HoneybeeapiException("getWapBolgs error:"+e.getMessage());
		} catch (JsonMappingException e) {
			throw new HoneybeeapiException("getWapBolgs error:"+e.getMessage());
		} catch (IOException e) {
			throw new HoneybeeapiException("getWapBolgs error:"+e.getMessage());
		}
        // path gives a missing node rather than null when mblogList is absent, so fields() yields
        // nothing and an empty list is returned.
        JsonNode mblogList = rootNode.path("mblogList");
        // Each field of the mblogList object is one post, handed whole to SinaStatus.
        Iterator<Map.Entry<String, JsonNode>> it = mblogList.fields();
        List<WeiboMicroBlogs> bolgsList=new ArrayList<WeiboMicroBlogs>();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> ele = it.next();
            WeiboMicroBlog basic=status.getWapBasic(ele);
            
            WeiboMicroBlog retweeted=status.getWapRetweeted(ele);
            // getWapRetweeted may return null; that null is then stored as the retweeted part.
            if (retweeted != null){
            	basic.setRetweeted_status_id(retweeted.getStatus_id());
    			basic.setRetweeted_user_id(retweeted.getUser_id());
    			basic.setRetweeted_char_id(retweeted.getStatus_char_id());
            }
            if (basic.getStatus_id() != null) {//非空才保存
            	WeiboMicroBlogs statusInfo=new WeiboMicroBlogs();
            	statusInfo.setBasic(basic);
            	statusInfo.setRetweeted(retweeted);
            	bolgsList.add(statusInfo);
            }
        }

        return bolgsList;
    }

    /**
     * 通过characterID，根据status接口获取微博一条
     * @param parameter
     * @param user 
     * @return
     * @throws HoneybeeapiException 
     */
    public WeiboMicroBlogs webStatusByStatusID(HoneybeeApiParameter parameter, User user) throws HoneybeeapiException {
        // Returned with nothing set when neither page yields a post with a non-null id.
        WeiboMicroBlogs statusInfo=new WeiboMicroBlogs();
        String openUrl = "http://www.weibo.com/"+parameter.getUserId()+"/"+parameter.getStatusCharId();//先根据characterID拼接URL地址打开页面

    	if (log.isDebugEnabled()) {
    		log.debug("[custom original status url]:"+openUrl);
    	}
    	
        String result=httpUtil.sinaCookiePost(openUrl, user, "www.weibo.com",user.getProxyIP(),user.getProxyPort(),2);
        if (result.equals("cookie overdue")) {//cookie过期，直接返回错误提示
        	throw new HoneybeeapiException("cookie overdue", -1);
        }
        if(result.equals("usernotexists")){//用户不存在，直接返回错误提示
        	throw new HoneybeeapiException("usernotexists", -1);
        }
        
        //进行转码操作
        result=Conversion.fromEncodedUnicode(result.toCharArray(), 0,result.length());
        WeiboMicroBlog statusBasic=null;
        //解析微博basic部分信息，下面两个basic分别是status和retweeted
        WeiboMicroBlog retweetedStatusBasic=new WeiboMicroBlog();
        // An empty reply leaves statusBasic null, which sends control to the e.weibo.com attempt
        // below.
        if (result.length()>0 && !result.equals("cookie overdue")) {//response响应不为零的时候才进行解析处理
        	//根据总体大的正则来获取出原创微博的处理
        	String originalText=status.getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_status_list"));
        	
            // An empty status id, not null, marks a failed parse here; on success the char id and
            // user id come from the request parameters, not from the page.
            statusBasic=status.customStatusBasic(originalText);
            if (!statusBasic.getStatus_id().equals("")) {//微博ID不为空的情况才获取另外两个参数
            	statusBasic.setStatus_char_id(parameter.getStatusCharId());
            	statusBasic.setUser_id(parameter.getUserId());
            	if (log.isDebugEnabled()) {
            		log.debug("[custom basicStatus object]:"+statusBasic.toString());
            	}
			}
            
            //获取转发微博
        	String originalRetweeted=status.getRegularValue(result, RegularProperUtil.status.getProperty("custom_original_retweeted_status_list"));
        	
        	// The retweet is parsed from the same page with its own pattern; a non-empty id links
        	// it to the basic post.
        	retweetedStatusBasic=status.customRetStatusBasic(originalRetweeted);
        	if (!retweetedStatusBasic.getStatus_id().equals("")) {//转发微博中的status_id不为空
    			statusBasic.setRetweeted_status_id(retweetedStatusBasic.getStatus_id());
    			statusBasic.setRetweeted_user_id(retweetedStatusBasic.getUser_id());
    			statusBasic.setRetweeted_char_id(retweetedStatusBasic.getStatus_char_id());
    			
    			retweetedStatusBasic.setStatus_char_id(retweetedStatusBasic.getStatus_char_id());
    			retweetedStatusBasic.setRetweeted_char_id("");
    			if (log.isDebugEnabled()) {
            		log.debug("[custom retweetedStatus object]:"+retweetedStatusBasic.toString());
            	}
			}
        	
		}
        // The second attempt uses the company patterns and replaces both statusBasic and
        // retweetedStatusBasic with what it parses.
        if (statusBasic == null || statusBasic.getStatus_id().equals("")) {//没有解析到微博ID，有可能是企业微博认证，企业微博认证单独用一种模式来解析
        	openUrl = "http://e.weibo.com/"+parameter.getUserId()+"/"+parameter.getStatusCharId()+"";//再根据characterID拼接URL地址打开页面;

        	result=httpUtil.sinaCookiePost(openUrl, user, "e.weibo.com",user.getProxyIP(),user.getProxyPort(),2);
        	if (result.equals("cookie overdue")) {//cookie过期，直接返回错误提示
            	throw new HoneybeeapiException("cookie overdue", -1);
            }
            if(result.equals("usernotexists")){//用户不存在，直接返回错误提示
            	throw new HoneybeeapiException("usernotexists", -1);
            }
        	//进行转码操作
            result=Conversion.fromEncodedUnicode(result.toCharArray(), 0,result.length());
          //根据总体大的正则来获取出原创微博的处理
        	String originalText=status.getRegularValue(result, RegularProperUtil.status.getProperty("company_original_status_list"));
        	
        	statusBasic=status.companyStatusBasic(originalText);
            if (!statusBasic.getStatus_id().equals("")) {//微博ID不为空的情况才获取另外两个参数
            	statusBasic.setStatus_char_id(parameter.getStatusCharId());
            	statusBasic.setUser_id(parameter.getUserId());
            	
            	if (log.isDebugEnabled()) {
            		log.debug("[company basicStatus object]:"+statusBasic.toString());
            	}
			}
            
            //获取转发微博
        	String originalRetweeted=status.getRegularValue(result, RegularProperUtil.status.getProperty("company_original_retweeted_status_list"));
        	
        	retweetedStatusBasic=status.companyRetStatusBasic(originalRetweeted);
        	// Here a retweet is detected by a non-null user id, and its status id comes from a
        	// separate pattern over the whole page rather than from companyRetStatusBasic.
        	if (retweetedStatusBasic.getUser_id()!=null) {
    			retweetedStatusBasic.setStatus_id(status.getRegularValue(result, RegularProperUtil.status.getProperty("company_original_retweeted_status_id")));
    			
    			statusBasic.setRetweeted_status_id(retweetedStatusBasic.getStatus_id());
    			statusBasic.setRetweeted_user_id(retweetedStatusBasic.getUser_id());
    			statusBasic.setRetweeted_char_id(retweetedStatusBasic.getStatus_char_id());
    			
    			retweetedStatusBasic.setStatus_char_id(retweetedStatusBasic.getStatus_char_id());
    			retweetedStatusBasic.setRetweeted_char_id("");
    			if (log.isDebugEnabled()) {
            		log.debug("[custom retweetedStatus object]:"+retweetedStatusBasic.toString());
            	}
        	}
		}
		// The result is filled only when a basic post with a non-null id exists; the retweeted
		// part may be an empty WeiboMicroBlog.
		if (statusBasic!=null&&statusBasic.getStatus_id() != null) {//非空才保存
			statusInfo.setBasic(statusBasic);
			statusInfo.setRetweeted(retweetedStatusBasic);
		}
        return statusInfo;
    }
}
