/*
 * Serves Thrift requests for scraped Weibo data: user timelines, posts newer than a given id,
 * forwards, comments, fans, follows, profiles, search results and hot topics. Most methods use one
 * retry loop of at most five attempts. Each attempt asks weiboUserInfoDao for a User, passes it
 * with the request values to one of the fetcher fields, and turns the result into a string with
 * Wand or org.json. An attempt that throws is logged and the loop continues, and the first attempt
 * that returns ends it. After five failed attempts, page-count methods return 1 and list methods
 * return null. Timeline pages are fetched by three StatusTask jobs on the SysUtil pool and merged
 * in getParallelStatusInfo, while the two hot-topic methods make a single attempt with no User.
 */
package com.st.honeybeeapi.api;

import com.st.conversion.magic.Wand;
import com.st.conversion.pojo.HotWeiboClass;
import com.st.conversion.pojo.WeiboAccount;
import com.st.conversion.pojo.WeiboComment;
import com.st.conversion.pojo.WeiboMicroBlog;
import com.st.conversion.pojo.WeiboMicroBlogs;
import com.st.honeybeeapi.Account;
import com.st.honeybeeapi.Comments;
import com.st.honeybeeapi.Forwards;
import com.st.honeybeeapi.HotStatus;
import com.st.honeybeeapi.PageCount;
import com.st.honeybeeapi.Search;
import com.st.honeybeeapi.Status;
import com.st.honeybeeapi.dao.WeiboUserInfoDao;
import com.st.honeybeeapi.exception.HoneybeeapiException;
import com.st.honeybeeapi.hdfs.HDFSService;
import com.st.honeybeeapi.model.HoneybeeApiParameter;
import com.st.honeybeeapi.model.User;
import org.json.JSONArray;
import com.st.honeybeeapi.task.StatusTask;
import com.st.honeybeeapi.thrift.HoneybeeAPIThrift;
import com.st.honeybeeapi.util.SpringUtil;
import com.st.honeybeeapi.util.SysUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.apache.thrift.TException;

/**
 * Implements HoneybeeAPIThrift.Iface. The fields below are created once per instance and reused by
 * every request that instance serves, so any state they hold is shared across calls.
 */
public class HoneybeeAPI implements HoneybeeAPIThrift.Iface {
	static Logger log = Logger.getLogger(HoneybeeAPI.class);

	static SysUtil sysUtil = new SysUtil();
	/**
	 * Looked up from the Spring context by bean name when the object is built, so SpringUtil must
	 * already hold that context. Every retrying method calls selectUserInfo at the start of each
	 * attempt to get the User whose name is logged as userCookie.
	 */
	private WeiboUserInfoDao weiboUserInfoDao = (WeiboUserInfoDao) SpringUtil
			.getBean("weiboUserInfoDao");
	/**
	 * Used by all six page-count methods; each of its calls returns the count as a string, which
	 * those methods parse into an int.
	 */
	public PageCount pageCount = new PageCount();
	public HDFSService hdfs = new HDFSService();
	private Search search = new Search();
	private Comments comments = new Comments();
	private Account account = new Account();
	private Status status = new Status();
	/**
	 * Used only by getForwardV2; getForward builds its own Forwards object on each attempt
	 * instead.
	 */
	private Forwards forward = new Forwards();
	private HotStatus hotStatus = new HotStatus();

	/**
	 * 获取用户微博总页数
	 * 
	 * @param uid
	 * @return 页数
	 *         <p>
	 *         调用getStatusPageCount(),若抛异常，会尝试5次，失败则返回1
	 */
	@Override
	public int statusPageCount(String uid) {

		log.info("request statusPageCount:uid=" + uid);
		// breakCount counts attempts. The loop runs at most five times and breaks early on the
		// first attempt that throws nothing.
		int breakCount = 0;
		String statusPageCount = null;
		boolean exceptionFalg = false;
		long startTime = System.currentTimeMillis();
		while (breakCount < 5) {
			// Reset on every attempt; without this, a success after a failure would still look
			// failed and the loop would keep going.
			exceptionFalg = false;
			breakCount++;
			// A User is fetched again on each attempt, so a retry can run under a different
			// account than the one that failed.
			User user = weiboUserInfoDao.selectUserInfo();

			try {
				// Passes an empty string as the third argument, where statusOrgPageCount passes
				// the caller's original value; apart from that the two methods are the same.
				statusPageCount = pageCount.getStatusPageCount(uid, user, "");
				log.info("response statusPageCount:uid=" + uid + ",breakCount="
						+ breakCount + ",userCookie=" + user.getWeiboUserName()
						+ ",useTime=" + (System.currentTimeMillis() - startTime));

			} catch (HoneybeeapiException e) {
				// Both catch branches do the same thing: log with the account name and mark the
				// attempt failed. statusPageCount keeps its earlier value because the assignment
				// above never completed.
				log.error("statusPageCount error: uid=" + uid + ","
						+ e.getMessage() + ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("statusPageCount error: uid=" + uid + ","
						+ e.getMessage() + ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			}
			if (!exceptionFalg) {
				break;
			}
		}
		// Reached after a success or after five failures. Example: five exceptions leave
		// statusPageCount null, so the method returns 1; a successful but empty answer also
		// becomes 1.
		if (statusPageCount == null || statusPageCount.equals("")) {
			statusPageCount = "1";
		}
		// A non-numeric string from getStatusPageCount is not caught here, so
		// NumberFormatException leaves the method.
		return Integer.parseInt(statusPageCount);
	}

	/**
	 * 获取用户某页微博内容
	 * 
	 * @param page
	 * @param uid
	 * @param maxId
	 *            截至微博
	 * @param endId
	 *            停止微博
	 * @return 微博列表
	 * 
	 *         <p>
	 *         调用getParallelStatusInfo()，若抛异常，会尝试5次，失败则返回null
	 */
	@Override
	public String statusInfo(int page, String uid, String maxId, String endId) {

		log.info("request statusInfo:uid=" + uid + ",page=" + page);
		// Builds the request for getParallelStatusInfo. page is written to both page and prePage,
		// and maxId and endId are passed through unchanged.
		HoneybeeApiParameter parameter = new HoneybeeApiParameter();
		parameter.setUserId(uid);
		parameter.setPage(page);
		parameter.setPrePage(page);
		parameter.setMaxId(maxId);
		parameter.setEndId(endId);
		return getParallelStatusInfo(parameter);

	}

	/**
	 * 获取用户某页微博内容
	 * 
	 * @param page
	 * @param uid
	 *            被采集人 uid
	 * @return 微博列表
	 * 
	 *         <p>
	 *         调用getParallelStatusInfo()，若抛异常，会尝试5次，失败则返回null
	 */
	@Override
	public String statusListByPage(int page, String uid) {

		log.info("request statusListByPage:uid=" + uid + ",page=" + page);
		// Same as statusInfo except maxId and endId are not set, so they keep whatever
		// HoneybeeApiParameter starts with.
		HoneybeeApiParameter parameter = new HoneybeeApiParameter();
		parameter.setPage(page);
		parameter.setPrePage(page);
		parameter.setUserId(uid);
		return getParallelStatusInfo(parameter);

	}

	/**
	 * 获取用户微博总页数
	 * 
	 * @param uid
	 * @param original
	 * @return 页数
	 *         <p>
	 *         调用getStatusPageCount(),若抛异常，会尝试5次，失败则返回1
	 */
	@Override
	public int statusOrgPageCount(String uid, String original) {
		// Uses the same retry and fallback-to-1 logic as statusPageCount; the only difference is
		// that original is passed to getStatusPageCount.
		log.info("request statusOrgPageCount:uid=" + uid);
		int breakCount = 0;
		String statusPageCount = null;
		boolean exceptionFalg = false;
		long startTime = System.currentTimeMillis();
		while (breakCount < 5) {
			exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();

			try {
				statusPageCount = pageCount.getStatusPageCount(uid, user, original);
				log.info("response statusOrgPageCount:uid=" + uid + ",breakCount="
						+ breakCount + ",userCookie=" + user.getWeiboUserName()
						+ ",useTime=" + (System.currentTimeMillis() - startTime));
			} catch (HoneybeeapiException e) {
				log.error("statusOrgPageCount error: uid=" + uid + ","
						+ e.getMessage() + ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("statusOrgPageCount error: uid=" + uid + ","
						+ e.getMessage() + ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			}
			if (!exceptionFalg) {
				break;
			}
		}
		if (statusPageCount == null || statusPageCount.equals("")) {
			statusPageCount = "1";
		}
		return Integer.parseInt(statusPageCount);
	}

	/**
	 * 获取用户某页微博内容
	 * 
	 * @param page
	 * @param uid
	 *            被采集人 uid
	 * @return 微博列表
	 * 
	 *         <p>
	 *         调用getParallelStatusInfo()，若抛异常，会尝试5次，失败则返回null
	 */
	@Override
	public String statusListByOrg(int page, String uid, String original) {

		log.info("request statusListByOrg:uid=" + uid + ",page=" + page);
		HoneybeeApiParameter parameter = new HoneybeeApiParameter();
		parameter.setPage(page);
		parameter.setPrePage(page);
		parameter.setUserId(uid);
		// statusType carries original to each StatusTask; page, prePage and userId are set as in
		// statusListByPage.
		parameter.setStatusType(original);
		return getParallelStatusInfo(parameter);

	}

	// 微博list多线程
	public String getParallelStatusInfo(HoneybeeApiParameter parameter) {
		// startTime is taken once, before the loop, so the useTime value in the log covers every
		// attempt so far, not just the last one.
		long startTime = System.currentTimeMillis();
		int breakCount = 0;
		while (breakCount < 5) {
			boolean exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();

			// bolgsList and bolgsStr are created per attempt, so a failed attempt leaves nothing
			// in the next one's result.
			List<WeiboMicroBlogs> bolgsList = new ArrayList<WeiboMicroBlogs>();
			String bolgsStr = "";
			try {
				// A new map, latch and error counter on each attempt keep results from earlier
				// attempts out of this one. Hashtable's synchronized methods allow the three tasks
				// to write to it from pool threads.
				Hashtable<String, List<WeiboMicroBlogs>> statusMap = new Hashtable<String, List<WeiboMicroBlogs>>();
				CountDownLatch latch = new CountDownLatch(3);
				AtomicInteger errorCount = new AtomicInteger(0);
				// i takes the values 0, 1 and 2 and tells each StatusTask which slice to fetch.
				// All three share the same User, parameter, latch, counter and map.
				for (int i = 0; i < 3; i++) {
					SysUtil.getPool().execute(
							new StatusTask(user, parameter, i, latch, errorCount,
									statusMap));

				}
				// Blocks until the latch has been counted down three times. An interrupt ends up
				// in the catch below and counts as a failed attempt.
				latch.await();
				// A failed slice (cookie overdue, usernotexists) fails the attempt, so it is retried.
				if (errorCount.get() > 0) {
					throw new HoneybeeapiException("getStatusInfo error: " + errorCount.get() + " slices failed", -1);
				}

				// 合并排序后的各线程结果
				Map.Entry<String, List<WeiboMicroBlogs>>[] set = SysUtil
						.getSortedHashtable(statusMap);
				// Entries come from getSortedHashtable as an array in the order that method
				// returns them, and each entry's list is appended whole, so each slice's blogs
				// stay together. Example: slices of 2, 3 and 1 blogs give a six-item list in entry
				// order.
				for (int i = 0; i < set.length; i++) {
					List<WeiboMicroBlogs> value = set[i]
							.getValue();
					for (int j = 0; j < value.size(); j++) {
						bolgsList.add(value.get(j));
					}
				}

				// Serialized only after all slices are merged, so the string holds the whole page
				// or nothing.
				bolgsStr = Wand.list2String(bolgsList);
				log.info("response getStatusInfo:uid=" + parameter.getUserId()
						+ ",page=" + parameter.getPage() + ",breakCount="
						+ breakCount + ",userCookie=" + user.getWeiboUserName()
						+ ",jsonArr=" + bolgsList.size() + ",useTime="
						+ (System.currentTimeMillis() - startTime));

			} catch (Exception e) {
				// printStackTrace writes to standard error in addition to the log entry below.
				e.printStackTrace();
				log.error("getStatusInfo info error: uid="
						+ parameter.getUserId() + ",page=" + parameter.getPage()
						+ "," + e.getMessage() + ",userCookie="
						+ user.getWeiboUserName());
				exceptionFalg = true;
			}

			// The first success returns at once; after five failures the loop ends and null is
			// returned.
			if (!exceptionFalg) {
				return bolgsStr;
			}
		}

		return null;
	}

	/**
	 * 上次采集到这次采集期间微博
	 * 
	 * @param sinceId
	 *            上次采集的最新一条微博 ID
	 * @param uid
	 * @return 微博列表
	 * 
	 *         <p>
	 *         调用webStatusByStatusID()，若抛异常，会尝试5次，失败则返回null
	 */
	@Override
	public String statusInfoBySinceId(String uid, String sinceId) {
		long startTime = System.currentTimeMillis();
		log.info("request statusInfoBySinceId:uid=" + uid + ",sinceId="
				+ sinceId);
		HoneybeeApiParameter parameter = new HoneybeeApiParameter();
		parameter.setUserId(uid);
		// sinceId is carried in the statusCharId field of the parameter given to
		// webStatusByStatusID.
		parameter.setStatusCharId(sinceId);
		int breakCount = 0;
		while (breakCount < 5) {
			boolean exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();
			List<WeiboMicroBlogs> bolgsList = new ArrayList<WeiboMicroBlogs>();
			String blogsStr = "";

			try {
				// The single WeiboMicroBlogs result is wrapped in a one-element list, so the
				// output has the same list form as the paged methods.
				WeiboMicroBlogs blogs = status.webStatusByStatusID(parameter, user);
				bolgsList.add(blogs);
				blogsStr = Wand.list2String(bolgsList);
				log.info("response statusInfoBySinceId:" + "uid=" + uid
						+ ",sinceId=" + sinceId + ",breakCount="
						+ breakCount + ",userCookie=" + user.getWeiboUserName()
						+ ",jsonArr=" + bolgsList.size() + ",useTime="
						+ (System.currentTimeMillis() - startTime));
			} catch (HoneybeeapiException e) {
				log.error("statusInfoBySinceId info error: uid="
						+ parameter.getUserId() + ",sinceId=" + sinceId + ","
						+ e.getMessage() + ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("statusInfoBySinceId info error: uid="
						+ parameter.getUserId() + ",sinceId=" + sinceId + ","
						+ e.getMessage() + ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			}
			if (!exceptionFalg) {
				return blogsStr;
			}
		}
		// Five failed attempts give null.
		return null;
	}

	/**
	 * 获取特定用户某微博下所有转发总页数
	 * 
	 * @param uid
	 * @param sinceId
	 * @return int (若无转发，结果返回1)
	 */
	@Override
	public int forwardsPageCount(String uid, String sinceId) {
		long startTime = System.currentTimeMillis();
		log.info("request forwardsPageCount:uid=" + uid + ",sinceId=" + sinceId);
		int breakCount = 0;
		String forwardsPageCount = null;
		while (breakCount < 5) {
			boolean exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();

			try {
				forwardsPageCount = pageCount.getForwardsPageCount(uid, sinceId,
						user, "www.weibo.com");

				// A null result from the first call throws here and is treated as a failed attempt
				// by the Exception branch.
				if (forwardsPageCount.equals("1")) {
					forwardsPageCount = pageCount.getForwardsPageCount(uid,
							sinceId, user, "e.weibo.com");
				}
				log.info("response forwardsPageCount:uid=" + uid + ",sinceId="
						+ sinceId + ",breakCount=" + breakCount + ",userCookie="
						+ user.getWeiboUserName() + ",useTime="
						+ (System.currentTimeMillis() - startTime));

			} catch (HoneybeeapiException e) {
				log.error("forwards page count error:uid=" + uid + ",sinceId="
						+ sinceId + "," + e.getMessage() + ",userCookie="
						+ user.getWeiboUserName());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("forwards page count error:uid=" + uid + ",sinceId="
						+ sinceId + "," + e.getMessage() + ",userCookie="
						+ user.getWeiboUserName());
				exceptionFalg = true;
			}
			if (!exceptionFalg) {
				break;
			}
		}
		// As with the status count, an empty value, or no value after five failures, gives 1.
		if (forwardsPageCount == null || forwardsPageCount.equals("")) {
			forwardsPageCount = "1";
		}
		return Integer.parseInt(forwardsPageCount);
	}

	/**
	 * 获取某条微博下所有的转发信息
	 * 
	 * @param uid
	 * @param sinceId
	 * @return 转发列表 ，若抛异常，会尝试5次，失败则返回null
	 */
	@Override
	public String forwardInfo(String uid, String sinceId, int page,
							  String maxId, String statusId) {

		log.info("request forwardsPageCount:uid=" + uid + ",sinceId=" + sinceId
				+ ",page=" + page);
		// sinceId goes into statusCharId and statusId into endId. maxId is the only field that
		// forwardListByPage leaves unset.
		HoneybeeApiParameter parameter = new HoneybeeApiParameter();
		parameter.setUserId(uid);
		parameter.setStatusCharId(sinceId);
		parameter.setPage(page);
		parameter.setEndId(statusId);
		parameter.setMaxId(maxId);
		return getForward(parameter);
	}

	/**
	 * Like forwardInfo but without maxId; both pass their parameter to getForward, which returns
	 * the org.json array as text.
	 */
	@Override
	public String forwardListByPage(String uid, String sinceId, int page,
			String statusId) {
		log.info("request forwardListByPage:uid=" + uid + ",sinceId="
				+ sinceId + ",page=" + page);
		HoneybeeApiParameter parameter = new HoneybeeApiParameter();
		parameter.setUserId(uid);
		parameter.setStatusCharId(sinceId);
		parameter.setPage(page);
		parameter.setEndId(statusId);
		return getForward(parameter);
	}

	/**
	 * Retries forwardsV1 up to five times and returns its JSONArray as a string, or null after
	 * five failures.
	 */
	public String getForward(HoneybeeApiParameter parameter) {

		long startTime = System.currentTimeMillis();
		int breakCount = 0;
		// jsonArr is returned only after a successful assignment, so the caller never receives
		// this empty initial array.
		JSONArray jsonArr = new JSONArray();
		while (breakCount < 5) {
			boolean exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();
			try {
				jsonArr = new Forwards().forwardsV1(parameter, user);
				log.info("response forwardInfo:uid="
						+ parameter.getUserId()
						+ ",sinceId="
						+ parameter.getStatusCharId()
						+ ",page="
						+ parameter.getPage()
						+ ",breakCount="
						+ breakCount
						+ ",userCookie="
						+ user.getWeiboUserName()
						+ ",jsonArr="
						+ jsonArr.length()
						+ ",useTime="
						+ (System.currentTimeMillis() - startTime));
			} catch (HoneybeeapiException e) {
				log.error("forward info error:uid=" + parameter.getUserId()
						+ ",sinceId=" + parameter.getStatusCharId() + ",page="
						+ parameter.getPage() + "," + e.getMessage()
						+ ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("forward info error:uid=" + parameter.getUserId()
						+ ",sinceId=" + parameter.getStatusCharId() + ",page="
						+ parameter.getPage() + "," + e.getMessage()
						+ ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			}
			if (!exceptionFalg) {

				return jsonArr.toString();
			}
		}
		return null;

	}

	/**
	 * 获取某条微博下所有的转发信息
	 * 
	 * @param uid
	 * @param sinceId
	 * @return 转发列表 ，若抛异常，会尝试5次，失败则返回null
	 */
	@Override
	public String forwardInfoV2(String uid, String sinceId, int page,
			String maxId, String statusId) throws TException {
		log.info("request forwardsPageCount:uid=" + uid + ",sinceId=" + sinceId
				+ ",page=" + page);
		// Builds the same parameter as forwardInfo; only the fetch path differs, since it goes
		// through getForwardV2.
		HoneybeeApiParameter parameter = new HoneybeeApiParameter();
		parameter.setUserId(uid);
		parameter.setStatusCharId(sinceId);
		parameter.setPage(page);
		parameter.setEndId(statusId);
		parameter.setMaxId(maxId);
		return getForwardV2(parameter);
	}

	/**
	 * V2 counterpart of forwardListByPage, so maxId stays unset.
	 */
	@Override
	public String forwardListByPageV2(String uid, String sinceId, int page,
			String statusId) throws TException {
		log.info("request forwardListByPage:uid=" + uid + ",sinceId="
				+ sinceId + ",page=" + page);
		HoneybeeApiParameter parameter = new HoneybeeApiParameter();
		parameter.setUserId(uid);
		parameter.setStatusCharId(sinceId);
		parameter.setPage(page);
		parameter.setEndId(statusId);
		return getForwardV2(parameter);
	}

	/**
	 * Fetches a list of WeiboMicroBlogs through the shared forward field and serializes it with
	 * Wand instead of org.json. Retry and null-on-failure behave as in getForward.
	 */
	public String getForwardV2(HoneybeeApiParameter parameter) {
		long startTime = System.currentTimeMillis();
		int breakCount = 0;
		while (breakCount < 5) {
			boolean exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();
			String bolgsStr = "";
			try {
				List<WeiboMicroBlogs> forwardList = forward.forwards(parameter,
						user);
				bolgsStr = Wand.list2String(forwardList);
				// At debug level the whole serialized page is written to the log.
				log.debug("response forwardInfo" + bolgsStr);
				log.info("response forwardInfo:uid=" + parameter.getUserId()
						+ ",sinceId=" + parameter.getStatusCharId() + ",page="
						+ parameter.getPage() + ",breakCount=" + breakCount
						+ ",userCookie=" + user.getWeiboUserName() + ",jsonArr="
						+ forwardList.size() + ",useTime="
						+ (System.currentTimeMillis() - startTime));
			} catch (HoneybeeapiException e) {
				log.error("forward info error:uid=" + parameter.getUserId()
						+ ",sinceId=" + parameter.getStatusCharId() + ",page="
						+ parameter.getPage() + "," + e.getMessage()
						+ ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("forward info error:uid=" + parameter.getUserId()
						+ ",sinceId=" + parameter.getStatusCharId() + ",page="
						+ parameter.getPage() + "," + e.getMessage()
						+ ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			}
			if (!exceptionFalg) {

				return bolgsStr;
			}
		}
		return null;

	}

	/**
	 * 获取某条微博所有评论页数
	 * 
	 * @param uid
	 * @param sinceId
	 *            微博ID
	 * @return int
	 */
	@Override
	public int commentPageCount(String uid, String sinceId) {
		long startTime = System.currentTimeMillis();
		log.info("request commentPageCount:uid=" + uid + ",sinceId=" + sinceId);
		int breakCount = 0;
		String commentPageCount = null;
		while (breakCount < 5) {
			boolean exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();

			try {
				commentPageCount = pageCount.getCommentPageCount(uid, sinceId,
						user, "www.weibo.com");
				if (commentPageCount.equals("1")) {
					commentPageCount = pageCount.getCommentPageCount(uid,
							sinceId, user, "e.weibo.com");
				}
				log.info("response commentPageCount:uid=" + uid + ",sinceId="
						+ sinceId + ",breakCount=" + breakCount + ",userCookie="
						+ user.getWeiboUserName() + ",useTime="
						+ (System.currentTimeMillis() - startTime));
			} catch (HoneybeeapiException e) {
				log.error("comment page count error: uid=" + uid + ",sinceId="
						+ sinceId + "," + e.getMessage() + ",userCookie="
						+ user.getWeiboUserName());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("comment page count error: uid=" + uid + ",sinceId="
						+ sinceId + "," + e.getMessage() + ",userCookie="
						+ user.getWeiboUserName());
				exceptionFalg = true;
			}
			if (!exceptionFalg) {
				break;
			}
		}
		// No value, or an empty one, after the loop gives 1.
		if (commentPageCount == null || commentPageCount.equals("")) {
			commentPageCount = "1";
		}
		return Integer.parseInt(commentPageCount);
	}

	/**
	 * 获取某条微博某页评论
	 * 
	 * @param uid
	 * @param sinceId
	 *            微博ID
	 * @return 评论列表
	 */
	@Override
	public String commentInfo(String uid, String sinceId, int page,
			String maxId, String statusId) {
		log.info("request commentInfo:uid=" + uid + ",sinceId=" + sinceId
				+ ",page=" + page);
		// The fields are mapped as in forwardInfo: sinceId to statusCharId, statusId to endId,
		// plus maxId.
		HoneybeeApiParameter parameter = new HoneybeeApiParameter();
		parameter.setUserId(uid);
		parameter.setStatusCharId(sinceId);
		parameter.setPage(page);
		parameter.setEndId(statusId);
		parameter.setMaxId(maxId);
		return getComment(parameter);
	}

	/**
	 * Like commentInfo without maxId; both pass their parameter to getComment.
	 */
	@Override
	public String commentListByPage(String uid, String sinceId, int page,
			String statusId) {
		log.info("request commentListByPage:uid=" + uid + ",sinceId="
				+ sinceId + ",page=" + page);
		HoneybeeApiParameter parameter = new HoneybeeApiParameter();
		parameter.setUserId(uid);
		parameter.setStatusCharId(sinceId);
		parameter.setPage(page);
		parameter.setEndId(statusId);
		return getComment(parameter);
	}

	/**
	 * Retries getWebComments on the shared comments fetcher up to five times. An empty list counts
	 * as a success and is returned in its serialized form, not as null.
	 */
	public String getComment(HoneybeeApiParameter parameter) {
		long startTime = System.currentTimeMillis();
		int breakCount = 0;
		while (breakCount < 5) {
			String commentStr = "";
			boolean exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();
			try {
				List<WeiboComment> commentList = comments.getWebComments(parameter,
						user);
				commentStr = Wand.list2String(commentList);
				log.debug("response commentInfo" + commentStr);
				log.info("response commentInfo:uid=" + parameter.getUserId()
						+ ",sinceId=" + parameter.getStatusCharId() + ",page="
						+ parameter.getPage() + ",breakCount=" + breakCount
						+ ",userCookie=" + user.getWeiboUserName() + ",jsonArr="
						+ commentList.size() + ",useTime="
						+ (System.currentTimeMillis() - startTime));
			} catch (HoneybeeapiException e) {
				log.error("comment info error:uid=" + parameter.getUserId()
						+ ",sinceId=" + parameter.getStatusCharId() + ",page="
						+ parameter.getPage() + "," + e.getMessage()
						+ ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("comment info error:uid=" + parameter.getUserId()
						+ ",sinceId=" + parameter.getStatusCharId() + ",page="
						+ parameter.getPage() + "," + e.getMessage()
						+ ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			}
			if (!exceptionFalg) {
				return commentStr;
			}
		}
		return null;

	}

	/**
	 * 获取特定用户粉丝总页数
	 * 
	 * @param uid
	 * @return int
	 */
	@Override
	public int fansPageCount(String uid) {
		long startTime = System.currentTimeMillis();
		log.info("request fansPageCount:uid=" + uid);
		int breakCount = 0;
		String fansPageCount = null;
		while (breakCount < 5) {
			boolean exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();
			try {
				// The "fans" value picks which relation getRelationPageCount counts;
				// followPageCount passes "follow" to the same call.
				fansPageCount = pageCount.getRelationPageCount(uid, user, "fans");
				log.info("response fansPageCount:uid=" + uid + ",breakCount="
						+ breakCount + ",userCookie=" + user.getWeiboUserName()
						+ ",useTime=" + (System.currentTimeMillis() - startTime));
			} catch (HoneybeeapiException e) {
				log.error("fansPageCount error:uid=" + uid + "," + e.getMessage()
						+ ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("fansPageCount error:uid=" + uid + "," + e.getMessage()
						+ ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			}
			if (!exceptionFalg) {
				break;
			}

		}
		// No value, or an empty one, gives 1.
		if (fansPageCount == null || fansPageCount.equals("")) {
			fansPageCount = "1";
		}
		return Integer.parseInt(fansPageCount);
	}

	/**
	 * 获取特定用户某页粉丝信息
	 * 
	 * @param uid
	 * @param page
	 * @return 粉丝信息
	 *             <p>
	 *             调用getRelationInfo()，若抛异常，会尝试5次，失败则返回null
	 */
	@Override
	public String fansInfo(String uid, int page) {
		long startTime = System.currentTimeMillis();
		log.info("request fansInfo:uid=" + uid + ",page=" + page);
		int breakCount = 0;
		while (breakCount < 5) {
			boolean exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();
			String fansStr = "";
			try {
				// page is passed straight to getRelationInfo with the "fans" relation. Nothing
				// here checks it against fansPageCount.
				List<WeiboAccount> accountList = account.getRelationInfo(uid, user,
						"fans", page);
				fansStr = Wand.list2String(accountList);
				log.info("response fansInfo:uid=" + uid + ",page=" + page
						+ ",breakCount=" + breakCount + ",userCookie="
						+ user.getWeiboUserName() + ",jsonArr="
						+ accountList.size() + ",useTime="
						+ (System.currentTimeMillis() - startTime));
			} catch (HoneybeeapiException e) {
				log.error("fansInfo error:uid=" + uid + ",page=" + page + ","
						+ e.getMessage() + ",userCookie="
						+ user.getWeiboUserName());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("fansInfo error:uid=" + uid + ",page=" + page + ","
						+ e.getMessage() + ",userCookie="
						+ user.getWeiboUserName());
				exceptionFalg = true;
			}
			// The first success returns; five failures lead to null below.
			if (!exceptionFalg) {
				return fansStr;
			}

		}
		return null;

	}

	/**
	 * 获取特定用户关注者总页数
	 * 
	 * @param uid
	 * @return 页面数量
	 */
	@Override
	public int followPageCount(String uid) {
		long startTime = System.currentTimeMillis();
		log.info("request followPageCount:uid=" + uid);
		int breakCount = 0;
		String followPageCount = null;
		while (breakCount < 5) {
			boolean exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();
			try {
				// The same call as in fansPageCount, with the "follow" relation.
				followPageCount = pageCount.getRelationPageCount(uid, user, "follow");
				log.info("response followPageCount:uid=" + uid + ",breakCount="
						+ breakCount + ",userCookie=" + user.getWeiboUserName()
						+ ",useTime=" + (System.currentTimeMillis() - startTime));
			} catch (HoneybeeapiException e) {
				log.error("followPageCount error:uid=" + uid + ","
						+ e.getMessage() + ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("followPageCount error:uid=" + uid + ","
						+ e.getMessage() + ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			}
			if (!exceptionFalg) {
				break;
			}

		}
		// No value, or an empty one, gives 1.
		if (followPageCount == null || followPageCount.equals("")) {
			followPageCount = "1";
		}
		return Integer.parseInt(followPageCount);
	}

	/**
	 * 获取特定用户某页关注者信息
	 * 
	 * @param uid
	 * @param page
	 * @return 关注者信息
	 *             <p>
	 *             调用getRelationInfo()，若抛异常，会尝试5次，失败则返回null
	 */
	@Override
	public String followInfo(String uid, int page) {
		long startTime = System.currentTimeMillis();
		log.info("request followInfo:uid=" + uid + ",page=" + page);
		int breakCount = 0;
		while (breakCount < 5) {
			boolean exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();
			String followStr = "";

			try {
				// Mirrors fansInfo with the "follow" relation; page is passed on unchecked.
				List<WeiboAccount> followList = account.getRelationInfo(uid, user,
						"follow", page);
				followStr = Wand.list2String(followList);
				log.info("response followInfo:uid=" + uid + ",page=" + page
						+ ",breakCount=" + breakCount + ",userCookie="
						+ user.getWeiboUserName() + ",jsonArr=" + followList.size()
						+ ",useTime=" + (System.currentTimeMillis() - startTime));
			} catch (HoneybeeapiException e) {
				log.error("followInfo error:uid=" + uid + ",page=" + page + ","
						+ e.getMessage() + ",userCookie="
						+ user.getWeiboUserName());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("followInfo error:uid=" + uid + ",page=" + page + ","
						+ e.getMessage() + ",userCookie="
						+ user.getWeiboUserName());
				exceptionFalg = true;
			}
			if (!exceptionFalg) {
				return followStr;
			}

		}
		return null;

	}

	/**
	 * 获取特定用户信息
	 * 
	 * @param uid
	 * @return userInfo
	 *             <p>
	 *             调用getUserInfo()，若抛异常，会尝试5次，失败则返回null
	 */
	@Override
	public String userInfo(String uid) {

		long startTime = System.currentTimeMillis();
		log.info("request userInfo:uid=" + uid);
		int breakCount = 0;

		while (breakCount < 5) {
			boolean exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();
			String accountStr = "";
			try {
				// getUserInfo returns one WeiboAccount, which is serialized with
				// Wand.object2String.
				WeiboAccount accountInfo = account.getUserInfo(uid, user);
				accountStr = Wand.object2String(accountInfo);
				// Reading getUser_id for the log means a null account throws, so that attempt
				// fails and is retried.
				log.info("response userInfo:uid=" + uid + ",breakCount="
						+ breakCount + ",userCookie=" + user.getWeiboUserName()
						+ ",userInfo uid=" + accountInfo.getUser_id()
						+",useTime=" + (System.currentTimeMillis() - startTime));
			} catch (HoneybeeapiException e) {
				// Unlike the other methods, these error entries do not include the account name.
				log.error("user info error:uid=" + uid + "," + e.getMessage());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("user info error:uid=" + uid + "," + e.getMessage());
				exceptionFalg = true;
			}
			if (!exceptionFalg) {
				// Square brackets wrap the single object, so the caller receives an array holding
				// one account; for example {...} becomes [{...}].
				return "[" + accountStr +"]";
			}

		}
		return null;
	}

	/**
	 * 微博搜索
	 * 
	 * @param statusContent
	 *            关键词
	 * @param page
	 *            页数
	 * @param xsort
	 *            排序 default按时间，hot按热度，user用户等级
	 * @param scope
	 *            搜索范围 true，intimacy 关注人；false，all 全站，默认全站 搜索的范围 原创 all，content 微博；
	 *            vip 认证用户；intimacy 关注人；
	 * @param vip
	 *            微博类型 all 全部；vip 认证用户
	 * @param atten
	 *            用户类型 all ；atten 关注人
	 * @param haspic
	 *            是否含有图片 true 表示包含
	 * @param hasvideo
	 *            是否含有视频 true 表示包含
	 * @param hasmusic
	 *            是否含有音乐 true 表示包含
	 * @param haslink
	 *            是否含有链接 true 表示包含
	 * @param region
	 *            地区 全部 "custom：34260:81933:13600" 地区id
	 * @param timescope
	 *            是否筛选时间 true表示筛选
	 * @param start
	 *            起始时间
	 * @param end
	 *            结束时间
	 * @param nodup
	 *            true 表示过滤重复微博
	 * @return webstatus列表
	 * 
	 */
	@Override
	public String statusSearch(String statusContent, int page, String xsort,
			boolean scope, boolean vip, boolean atten, boolean haspic,
			boolean hasvideo, boolean hasmusic, boolean haslink, String region,
			boolean timescope, String start, String end, boolean nodup) {
		long startTime = System.currentTimeMillis();
		log.info("request statusSearch:status content=" + statusContent
				+ ",page=" + page);
		int breakCount = 0;
		while (breakCount < 5) {
			boolean exceptionFalg = false;
			breakCount++;
			User user = weiboUserInfoDao.selectUserInfo();
			String statusStr = "";
			try {

				// All search filters are forwarded unchanged, along with the User fetched for this
				// attempt.
				List<WeiboMicroBlogs> blogsList = search.getWebStatusSearch(
						statusContent, page, user, xsort, scope, vip, atten,
						haspic, hasvideo, hasmusic, haslink, region, timescope,
						start, end, nodup);
				statusStr = Wand.list2String(blogsList);
				// An empty result counts as a success and is returned, not retried. When the
				// User's UID is not empty, the account name is logged with a search_text marker,
				// so such accounts can be found in the log.
				if (!user.getUID().equals("")&&blogsList.size() < 1) {
					log.info("userCookie=" + user.getWeiboUserName()
							+ ",search_text");
				}
				log.info("response status search:status content="
						+ statusContent + ",page=" + page + ",breakCount="
						+ breakCount + ",userCookie=" + user.getWeiboUserName()
						+ ",jsonArr=" + blogsList.size() + ",useTime="
						+ (System.currentTimeMillis() - startTime));
			} catch (HoneybeeapiException e) {
				log.error("status search error:status content=" + statusContent
						+ ",page=" + page + "," + e.getMessage()
						+ ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			} catch (Exception e) {
				log.error("status search error:status content=" + statusContent
						+ ",page=" + page + "," + e.getMessage()
						+ ",userCookie=" + user.getWeiboUserName());
				exceptionFalg = true;
			}
			if (!exceptionFalg) {
				return statusStr;
			}
		}
		// Five failed attempts give null.
		return null;

	}

	/**
	 * 获取微博热点的类目
	 * 
	 * @return 热点类目字符串，形如：[{"class_code" : "161","class_name" :
	 *         "体育","top":""},{"class_code" : "161","class_name"
	 *         :"体育","top":""},...... ]
	 * @throws TException
	 * 
	 */
	@Override
	public String getHotWeiboClass() throws TException {
		// A single attempt with no retry and no User. Any failure is logged and returns null.
		try {
			List<HotWeiboClass> classList = hotStatus.getHotWeiboClass();
			String classStr = Wand.list2String(classList);
			return classStr;
		} catch (HoneybeeapiException e) {
			// The exception object is passed to the logger, so its stack trace is recorded.
			log.error("getHotWeiboClass error:", e);
		} catch (Exception e) {
			log.error("getHotWeiboClass error:", e);
		}
		return null;
	}

	/**
	 * 获取微博热点的信息
	 * 
	 * @param classCode
	 *            101:重大新闻;122:社会新闻;161:体育;285:教育
	 * @param timeline
	 *            1 小时 3: 3小时 6:6小时 12:12小时
	 * @param page
	 *            筛选页数
	 * @param statusId
	 *            筛选用的微博id
	 * @return 热点微博信息 形如：[{"status_id":"1234","user_name":"user_name","created_at":"2013-12-12
	 *         12:20:20","text":"text","comment_num":123,"repost_num":29,"
	 *         "},{"statusInt_id":"1234"
	 *         ,"user_name":"user_name","created_at":"2013-12-12
	 *         12:20:20","text"
	 *         :"text","comment_num":123,"repost_num":29,"hot_status_id": 123},
	 *         ...... ]
	 * @throws TException
	 */

	@Override
	public String getHotWeiboInfo(String classCode, String timeline,
			String page, String statusId) throws TException {
		// Like getHotWeiboClass, this makes one attempt with no User; classCode, timeline, page
		// and statusId are passed through unchanged as strings.
		try {
			List<WeiboMicroBlog> blog = hotStatus.getHotWeiboInfo(classCode,
					timeline, page, statusId);
			String statusStr = Wand.list2String(blog);
			return statusStr;
		} catch (HoneybeeapiException e) {
			// Only the parameters are logged; the exception is not passed to the logger, so its
			// message and stack trace are not recorded.
			log.error("getHotWeiboInfo error:classCode=" + classCode
					+ ",timeline=" + timeline + ",page=" + page + ",statusId="
					+ statusId);
		} catch (Exception e) {
			log.error("getHotWeiboInfo error:classCode=" + classCode
					+ ",timeline=" + timeline + ",page=" + page + ",statusId="
					+ statusId);
		}
		// Any failure gives null.
		return null;
	}




}
