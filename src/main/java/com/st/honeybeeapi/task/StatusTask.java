package com.st.honeybeeapi.task;

import com.st.conversion.pojo.WeiboMicroBlogs;
import com.st.honeybeeapi.Status;
import com.st.honeybeeapi.model.HoneybeeApiParameter;
import com.st.honeybeeapi.model.User;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 微博信息抓取任务类，从前台页面抓取微博信息
 */
public class StatusTask implements Runnable {
		
	/**
	 * These are shared by all page tasks. The latch is counted down once per task, and errorCount
	 * counts failed pages. statusMap keys each page's list by its page number as a string, e.g.
	 * "2".
	 */
	private CountDownLatch latch;
	private AtomicInteger errorCount;
	private Hashtable<String, List<WeiboMicroBlogs>> statusMap;
	
	private User user;
	private HoneybeeApiParameter parameter;
	private int pagebar;
	
	/**
	 * StatusTask构造方法
	 * @param user 	User类型
	 * @param parameter 抓取参数
	 * @param pagebar 微博页中的第几页
	 * @param latch	用来在所有子线程中实现同步操作
	 * @param errorCount 失败任务计数
	 * @param statusMap	为获取到的每页微博信息的map
	 */
	public StatusTask(User user, HoneybeeApiParameter parameter, int pagebar, CountDownLatch latch, AtomicInteger errorCount, Hashtable<String, List<WeiboMicroBlogs>> statusMap) {
		this.user = user;
		this.parameter = parameter;
		this.pagebar = pagebar;
		this.latch = latch;
		this.errorCount = errorCount;
		this.statusMap = statusMap;
	}
	
	@Override
	public void run() {
		try {
			List<WeiboMicroBlogs> bolgsList = new Status().getWebStatusInfo(parameter, user, pagebar);
			statusMap.put(pagebar+"", bolgsList);
		} catch (Exception e) {
			errorCount.incrementAndGet();
		} finally {
			// Reached after success and after any failure, so a failed page still releases the
			// waiter. It then has no entry in statusMap.
			latch.countDown();
		}
	}
}
