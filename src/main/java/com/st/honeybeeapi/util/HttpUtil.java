/*
 * Fetches pages over Apache HttpClient and returns their bodies as text read as UTF-8. The
 * cookie-based calls build a POST with browser-like headers and may route it through a proxy. They
 * then either read a 200 body, plain or gunzipped, or pass a 3xx Location header to
 * getHeaderRequest. That method maps login, unfreeze and block targets to "cookie overdue", makes
 * relative targets absolute and follows them with one GET. A proxy is stored as the default route
 * in a client's parameters, which nothing here clears, so it carries over to later requests on
 * that client. Failures surface as HoneybeeapiException.
 */
package com.st.honeybeeapi.util;

import com.st.honeybeeapi.exception.HoneybeeapiException;
import com.st.honeybeeapi.model.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.log4j.Logger;

public class HttpUtil {
	static Logger log=Logger.getLogger(HttpUtil.class);
	
	/**
	 * Direct client for requests without a proxy, fetched from its manager when this HttpUtil is
	 * constructed.
	 */
	HttpClient clients= HttpConnectionManager.getInstance().getHttpClient();
	
	/**
	 * Client used whenever a call supplies a non-empty proxy IP and a non-zero port; its default
	 * proxy parameter is set per call.
	 */
	HttpClient proxyClients= HttpProxyConnectionManager.getInstance().getHttpClient();

	
	/**
	 * Plain GET on the direct client, with the body decoded as UTF-8 by dump. The finally block
	 * consumes the entity so its connection can go back to the pool, and I/O failures at any step
	 * become HoneybeeapiException.
	 */
	public String URLget(String url, String character) throws HoneybeeapiException {

		HttpGet get = new HttpGet(url);

		String result = "";
		HttpEntity entity = null;

		try {
			HttpResponse response = clients.execute(get);
			entity = response.getEntity();
			result = dump(entity);
			get.abort();
		} catch (ClientProtocolException e) {
			 throw new  HoneybeeapiException("httpclient URLget error:"+e.getMessage());
		} catch (IOException e) {
			 throw new  HoneybeeapiException("httpclient URLget error:"+e.getMessage());
		} finally {
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
					throw new HoneybeeapiException("httpclient URLget error:"+e.getMessage());
				}
			}
		}
		return result;
	}
	
	/**
	 * Wraps the entity in a BufferedHttpEntity so the content is held in memory, then gunzips it
	 * and reads it line by line. Each line gets "\r\n" appended, so "a\nb" comes back as
	 * "a\r\nb\r\n". A body that is not gzip makes the GZIPInputStream constructor throw, and that
	 * is rethrown as HoneybeeapiException.
	 */
	public String dumpGZIP(HttpEntity entity) throws HoneybeeapiException {
		GZIPInputStream gzipin = null;
		StringBuffer sb = new StringBuffer();
		try {
			entity = new BufferedHttpEntity(entity);
			gzipin = new GZIPInputStream(entity.getContent());
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					gzipin, "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\r\n");

			}
		}catch (Exception e) {
			throw new  HoneybeeapiException("httpclient response content error:"+e.getMessage());
		} finally {
			if (gzipin != null) {
				try {
					gzipin.close();
				} catch (Exception e) {
					throw new  HoneybeeapiException("httpclient response content error:"+e.getMessage());
				}
				
			}
		
		}
		return sb.toString();
	}

	/**
	 * Reads line by line like dumpGZIP but without decompression, so a gzip body read here yields
	 * garbled text; failures are logged before they are rethrown.
	 */
	public String dump(HttpEntity entity) throws HoneybeeapiException {
		InputStreamReader iReader = null;
		StringBuffer sb = new StringBuffer();
		try {
			entity = new BufferedHttpEntity(entity);
			iReader = new InputStreamReader(entity.getContent(), "UTF-8");
			
			BufferedReader reader = new BufferedReader(iReader);
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\r\n");

			}
		} catch(Exception e) {
			log.error("httpclient response content error:"+e.getMessage());
			throw new HoneybeeapiException("httpclient response content error"+e.getMessage());
		} finally{
			if (iReader != null) {
				try {
					iReader.close();
				} catch (IOException e) {
					log.error("httpclient response content error:"+e.getMessage());
					throw new  HoneybeeapiException("httpclient response content error"+e.getMessage());
				}
			}
		}
		return sb.toString();
	}
	
	

	public String sinaCookiePost(String url, User cookie,String cookieHost,
			String proxyIP, int proxyPort,int typeHttp) throws HoneybeeapiException {
		// Returns the decoded 200 body, the result of following a redirect (possibly a marker such
		// as "cookie overdue"), or "usernotexists". Any other status throws with the cookie
		// owner's user name. A proxy is used only when proxyIP is non-empty and proxyPort is
		// non-zero.
		long start = System.currentTimeMillis();
		HttpPost post=setHttpPostParameter(url, cookie, cookieHost);
		// Holds the last Content-Encoding value seen, or "not gzip" if there is none; it picks the
		// decoder and appears in the timing log.
		String gzip="not gzip";
		String result = "";
		HttpEntity entity = null;
	
			// The proxy becomes the default route in the shared proxy client's parameters and
			// stays there for later calls until another call replaces it.
			if (!proxyIP.equals("") && proxyPort != 0) {
				HttpHost proxy = new HttpHost(proxyIP, proxyPort);
				proxyClients.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		int statuscode;
		try {
			HttpResponse response;
			if (!proxyIP.equals("") && proxyPort != 0) {
				response = proxyClients.execute(post);
			} else {
				// Without a proxy, the client is fetched again from the manager instead of using
				// the clients field.
				response = HttpConnectionManager.getInstance().getHttpClient()
						.execute(post);
			}
				entity = response.getEntity();
				statuscode = response.getStatusLine().getStatusCode();			
				if (statuscode == HttpStatus.SC_OK) {
					Header[] header=response.getHeaders("Content-Encoding");
					// With several Content-Encoding headers the last one wins; for example
					// "identity" then "gzip" gives "gzip".
					for(int i=0;i<header.length;i++)
					{
						gzip=header[i].getValue();
					}
					// typeHttp==1按Content-Encoding解码，typeHttp==2一律按gzip解码
					if(typeHttp==1)
					{
						if (gzip.equals("gzip")) {
							result = dumpGZIP(entity);
						} else {
							result = dump(entity);
						}
					} else if(typeHttp==2) {
						gzip="gzip";
						result = dumpGZIP(entity);
					}
			} else if(statuscode == HttpStatus.SC_MOVED_TEMPORARILY
				|| statuscode == HttpStatus.SC_MOVED_PERMANENTLY
				|| statuscode == HttpStatus.SC_SEE_OTHER
				|| statuscode == HttpStatus.SC_TEMPORARY_REDIRECT) {
				// The redirect is followed on the proxy client when a proxy was given, otherwise
				// on the clients field.
				if (!proxyIP.equals("") && proxyPort != 0) {
					result = getHeaderRequest(
							response.getLastHeader("location"), post,
							proxyClients,typeHttp);
				} else {
					result = getHeaderRequest(
							response.getLastHeader("location"), post, clients,typeHttp);
				}
			} else {
				// This exception is caught by the HoneybeeapiException handler below and wrapped
				// once more.
				log.error("httpclient response statuscode=" + statuscode + ",cookieUserName="+cookie.getWeiboUserName());
				throw new HoneybeeapiException("httpclient response statuscode="+
								statuscode + ",cookieUserName="+cookie.getWeiboUserName());
			}
		} catch (ClientProtocolException e) {
			 throw new HoneybeeapiException(e);
		} catch (HoneybeeapiException e) {
			 throw new HoneybeeapiException(e);
		}catch (Exception e) {
			 throw new HoneybeeapiException(e);
			}finally {
				// This runs on success and failure alike; an I/O error while consuming replaces
				// any exception already being thrown.
				if (entity != null) {
					try {
						entity.consumeContent();
					} catch (IOException e) {
						throw new HoneybeeapiException(e);
					}
				}
		}

			if(!proxyIP.equals("") && proxyPort != 0)
			{
				log.debug("url="+url+",proxyIP="+proxyIP+",proxyPort="+proxyPort+",proxyClients,DEFAULT_PROXY="+proxyClients.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
				
			}else{
				log.debug("url="+url+",proxyIP="+proxyIP+",proxyPort="+proxyPort+",DEFAULT_PROXY="+clients.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
				
			}
			
		long use = System.currentTimeMillis() - start;
		if (log.isDebugEnabled()) {
			log.debug("httpclient connent use time:" + use + ",statuscode:"+ statuscode+",dataformat="+gzip);
		}

		// 用户不存在
		if (result.indexOf("sorry?usernotexists") != -1) {
			result = "usernotexists";
			return result;
		}
		return result;
	}	
	
	/**
	 * 请求页面，内容为空时从响应头中取UID
	 */
	public String getSinaUID(String url, User cookie,String cookieHost,
			String proxyIP, int proxyPort,int typeHttp) throws HoneybeeapiException {

		// Unlike sinaCookiePost, a proxy is set on the direct client from the manager. A status
		// that is neither 200 nor a redirect is only logged, and the method returns "". When the
		// body or the redirect result is empty, getUrl derives an ID from the headers of this
		// first response.
		long start = System.currentTimeMillis();		
		HttpClient clients = HttpConnectionManager.getInstance()
				.getHttpClient();
		HttpPost post=setHttpPostParameter(url, cookie, cookieHost);
	
		
			if (!proxyIP.equals("") && proxyPort != 0) {
				HttpHost proxy = new HttpHost(proxyIP, proxyPort);
				clients.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		String result = "";
		HttpEntity entity = null;
		int statuscode = 0;

		try {
			HttpResponse response = clients.execute(post);

				entity = response.getEntity();
				statuscode = response.getStatusLine().getStatusCode();
				if (statuscode == HttpStatus.SC_OK) {
					Header encoding = response.getLastHeader("Content-Encoding");
					// Gunzips only when the last Content-Encoding header is exactly "gzip";
					// typeHttp has no effect on a 200 response here.
					result = encoding != null && "gzip".equals(encoding.getValue()) ? dumpGZIP(entity) : dump(entity);
					if(result.equals("")){
						result = getUrl(result,response);
					}
				} else if(statuscode == HttpStatus.SC_MOVED_TEMPORARILY
					|| statuscode == HttpStatus.SC_MOVED_PERMANENTLY
					|| statuscode == HttpStatus.SC_SEE_OTHER
					|| statuscode == HttpStatus.SC_TEMPORARY_REDIRECT) {
						
						result = getHeaderRequest(
								response.getLastHeader("location"), post,
								clients,typeHttp);
						// getHeaderRequest gives "" in three cases: a "sorry" target other than
						// usernotexists, a missing Location header, or a typeHttp other than 1 or
						// 2. The 3xx response's own headers are then searched.
						if(result.equals("")){
							result = getUrl(result,response);
						}
						

				} else {
					log.error("httpclient response statuscode=" + statuscode + ",cookieUserName="+cookie.getWeiboUserName());
				}

			} catch (ClientProtocolException e) {
				 throw new HoneybeeapiException("httpclient getSinaUID error:"+e.getMessage());
		
			}catch (Exception e) {
				throw new HoneybeeapiException("httpclient getSinaUID error:"+e.getMessage());
			}finally {
				if (entity != null) {
					try {
						entity.consumeContent();
					} catch (IOException e) {
						throw new HoneybeeapiException("httpclient getSinaUID error:"+e.getMessage());
					}
				}
		}

		long use = System.currentTimeMillis() - start;
		if (log.isDebugEnabled()) {
			log.debug("httpclient connent use time:" + use + ",statuscode:"
					+ statuscode);
		}
		return result;
	}


	/**
	 * Takes the value of the ninth response header and extracts the part between "e.weibo.com/"
	 * and "/profile". If the pattern does not match, the whole value is returned with every "/"
	 * removed, e.g. "/abc/" gives "abc". An answer with fewer than nine headers gives "".
	 */
	private String getUrl(String result,HttpResponse response) {
		Header[] headers = response.getAllHeaders();
		String location= "";
		if(headers.length>8){
			location = headers[8].getValue();
		}
		String regex="http:\\/\\/e.weibo.com\\/(.*?)\\/profile";
		
		RegularUtil regular = new RegularUtil();
		String uid=regular.getRegularValue(location, regex);
		if(uid == null){
			uid = location;
			return uid.replace("/", "");
		}else{
			return uid;
		}
	}
	
	/**
	 * 获得重定向中的URL，得到理想的页面内容
	 * @param header
	 * @param post
	 * @param clients
	 * @param typeHttp
	 * @return
	 */
	private String getHeaderRequest(
			Header header, HttpPost post, HttpClient clients,int typeHttp) throws HoneybeeapiException {
		// Returns "cookie overdue" for login, unfreeze and user-block targets, "usernotexists" or
		// "" for sorry pages, and "" when there is no Location header. Otherwise it returns the
		// body of one GET on the resolved target, decoded according to typeHttp.
		String result="";
		
		if (header != null) {
			String newuri = header.getValue();
			if (newuri != null && !newuri.equals("")) {
				if (newuri.indexOf("weibo.com/login.php") != -1) {
					result = ("cookie overdue");
					return result;
				}
				if(newuri.indexOf("weibo.com/unfreeze") != -1)
				{
					result =( "cookie overdue");
					return result;
				}
				
				if(newuri.indexOf("weibo.com/sorry?userblock") !=-1){
					result =( "cookie overdue");
					return result;
				}
				
				if(newuri.indexOf("/u/") != -1) {
					if(newuri.indexOf("http:") == -1)
					{
						newuri = "http://weibo.com"+newuri;
					}
				}else if(newuri.indexOf("/") != -1) {

					if(newuri.indexOf("http:") == -1)
					{
						newuri = "http://e.weibo.com"+newuri;
						
					}else if(newuri.indexOf("home") != -1){
						RegularUtil regular = new RegularUtil();
						String uid = regular.getRegularValue(newuri, "uid=(.*?)&");
						newuri = "http://a.weibo.com/profile.php?uid="+uid+"&ref=";
					}
				}
			} else {
				// An empty Location value becomes "/", so the sorry checks and the GET below still
				// run on it.
				newuri = "/";
			}
			
			// The usernotexists target is tested before the general "sorry" match, which would
			// otherwise return "" for it.
			if (newuri.indexOf("sorry?usernotexists") != -1) {
				result = "usernotexists";
				return result;
			}else if(newuri.indexOf("sorry") != -1)
			{
				result= "";
				return result;
			}
			log.debug("header request url:" + newuri);
			// The GET runs on whichever client the caller passed, so any proxy already set on that
			// client applies.
			HttpGet get =setHttpGetParameter(newuri);
			HttpEntity entity = null;
			
			try {
				HttpResponse redirectResponse = clients.execute(get);
				entity = redirectResponse.getEntity();
				// As in sinaCookiePost, typeHttp 1 decodes according to Content-Encoding and 2 always
				// as gzip. Values other than 1 and 2 return "".
				if(typeHttp==1)
				{
					Header encoding = redirectResponse.getLastHeader("Content-Encoding");
					result = encoding != null && "gzip".equals(encoding.getValue()) ? dumpGZIP(entity) : dump(entity);
				} else if(typeHttp==2)
				{
					
					result=dumpGZIP(entity);
					
				}
				if (entity != null) {
						entity.consumeContent();
				}
			} catch (ClientProtocolException e) {
				 throw new HoneybeeapiException("httpclient getHeaderRequest error:"+e.getMessage());
			}catch (Exception e) {
				 throw new HoneybeeapiException("httpclient getHeaderRequest error:"+e.getMessage()); 
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug("httpclient invalid redirect!");
			}
		}
		return result;
	}

	/**
	 * Builds a POST shaped like a browser AJAX call. Cookie comes from cookie.toString(), Host
	 * from cookieHost rather than from url, and Referer is url itself. Because gzip is advertised,
	 * responses may need dumpGZIP.
	 */
	private HttpPost setHttpPostParameter(String url,User cookie,String cookieHost) throws HoneybeeapiException {
		try{
			HttpPost post = new HttpPost(url);
			post.setHeader("Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
				post.setHeader("Accept-Encoding", "gzip, deflate");
			post.setHeader("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			post.setHeader("Connection", "keep-alive");
			post.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			post.setHeader("Cookie", cookie.toString());
			post.setHeader("Host", cookieHost);
			post.setHeader("Referer", url);
			post.setHeader("User-Agent",
					"Mozilla/5.0 (Windows NT 5.1; rv:20.0) Gecko/20100101 Firefox/20.0");
			post.setHeader("X-Requested-With", "XMLHttpRequest");
			return post;
		}catch (Exception e)
		{
			e.printStackTrace();
			throw new HoneybeeapiException("httpclient setHttpPostParameter error:"+e.getMessage());
		}
	}
	
	/**
	 * GET for following redirects: it advertises gzip and sends Connection: close, with no cookie
	 * or Referer.
	 */
	private HttpGet setHttpGetParameter(String url) throws HoneybeeapiException {
		try {
			HttpGet get =new HttpGet(url);
			get.addHeader("Connection", "close");
				get.setHeader("Accept-Encoding", "gzip, deflate");
			return get;
		} catch(Exception e) {
			throw new HoneybeeapiException("httpclient setHttpPostParameter error:"+e.getMessage());
		}
		
	}
	
	/**
	 * 构造WAP页面请求的HttpPost
	 * @param url
	 * @param cookie
	 * @return HttpPost
	 */
	public  HttpPost setWapHttpPostParameter(String url,User cookie) throws HoneybeeapiException {
		// Host is fixed to m.weibo.cn, the Cookie header is a fixed string, and Referer is url.
		try{
			HttpPost post = new HttpPost(url);
			post.setHeader("Accept",
					"*/*");
			post.setHeader("Accept-Charset",
					"GBK,utf-8;q=0.7,*;q=0.3");
				post.setHeader("Accept-Encoding", "gzip,deflate,sdch");
			post.setHeader("Accept-Language",
					"zh-CN,zh;q=0.8");
			post.setHeader("Connection", "keep-alive");
			post.setHeader("Content-type",
					"application/x-www-form-urlencoded");
			
			post.setHeader("Cookie", "gsid_CTandWM=YOUR_GSID; _WEIBO_UID=YOUR_WEIBO_UID; _TTT_USER_CONFIG_H5=%7B%22ShowMblogPic%22%3A1%2C%22ShowUserInfo%22%3A1%2C%22MBlogPageSize%22%3A10%2C%22ShowPortrait%22%3A1%2C%22CssType%22%3A0%2C%22Lang%22%3A1%7D; _T_WL=1");
			
			post.setHeader("Host", "m.weibo.cn");
			post.setHeader("Referer", url);
			post.setHeader("User-Agent",
					"Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.97 Safari/537.11");
			return post;
		}catch (Exception e)
		{
			throw new HoneybeeapiException("httpclient setHttpPostParameter error:"+e.getMessage());
		}
	}

	/**
	 * Posts through the direct client, applying the user's proxy when its IP is non-empty and its
	 * port non-zero, and always gunzips a 200 body. Any other status returns "" without an error.
	 */
	public String sinaWapCookiePost(String url, User user) throws HoneybeeapiException {
		long start = System.currentTimeMillis();
		
		HttpClient clients = HttpConnectionManager.getInstance()
				.getHttpClient();
		
	
		
		HttpPost post=setWapHttpPostParameter(url, user);
	
			// As in getSinaUID, the proxy stays on the shared direct client after this call.
			if (!user.getProxyIP().equals("") && user.getProxyPort() != 0) {
				HttpHost proxy = new HttpHost(user.getProxyIP(), user.getProxyPort());
				clients.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		String result = "";
		HttpEntity entity = null;
		int statuscode;
		try {
			HttpResponse response = clients.execute(post);

				entity = response.getEntity();
				statuscode = response.getStatusLine().getStatusCode();
				if (statuscode == HttpStatus.SC_OK) {
					result = dumpGZIP(entity);
				}

			} catch (ClientProtocolException e) {
				 throw new HoneybeeapiException("httpclient sinaCookiePost error:"+e.getMessage());
			} catch (HoneybeeapiException e) {
				 throw new HoneybeeapiException("httpclient sinaCookiePost error:"+e.getMessage());
			}catch (Exception e) {
				e.printStackTrace();
				throw new HoneybeeapiException("httpclient sinaCookiePost error:"+e.getMessage());
			}finally {
				if (entity != null) {
					try {
						entity.consumeContent();
					} catch (IOException e) {
						throw new HoneybeeapiException("httpclient sinaCookiePost error:"+e.getMessage());
					}
				}
		}
		
		long use = System.currentTimeMillis() - start;
		if (log.isDebugEnabled()) {
			log.debug("httpclient connent use time:" + use + ",statuscode:"
					+ statuscode);
		}
		
		return result;
	}

	
}
