/*
 * Plain holder of one request's ids and paging values; every field except the ids starts from a
 * fixed default.
 */
package com.st.honeybeeapi.model;

/**
 * The arguments of one crawl request. A Weibo page of 45 statuses is read as three slices of
 * count 15; statusType "1" asks for all statuses and "2" for originals only.
 */
public class HoneybeeApiParameter {
	private String userId;
	private String statusId;
	private String statusCharId;
	/**
	 * Starts as 1, so a request that never sets it asks for all statuses.
	 */
	private String statusType = "1";
	/**
	 * maxId and endId start as empty strings rather than null, because null concatenated into text
	 * gives the four letters null.
	 */
	private String maxId = "";
	private String endId = "";
	/**
	 * page, prePage and pagebar are 0 until set.
	 */
	private int page;
	private int prePage;
	private int pagebar;
	/**
	 * It has a getter but no setter, so it always stays 15, the slice size.
	 */
	private int count = 15;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getStatusCharId() {
		return statusCharId;
	}

	public void setStatusCharId(String statusCharId) {
		this.statusCharId = statusCharId;
	}

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public String getMaxId() {
		return maxId;
	}

	public void setMaxId(String maxId) {
		this.maxId = maxId;
	}

	public String getEndId() {
		return endId;
	}

	public void setEndId(String endId) {
		this.endId = endId;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPrePage() {
		return prePage;
	}

	public void setPrePage(int prePage) {
		this.prePage = prePage;
	}

	public int getPagebar() {
		return pagebar;
	}

	public void setPagebar(int pagebar) {
		this.pagebar = pagebar;
	}

	public int getCount() {
		return count;
	}
}
