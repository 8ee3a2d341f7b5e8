/*
 * Pairs two WeiboMicroBlog beans, which Jackson writes under the keys basic and retweeted; in
 * forwardListByPageV2, basic is the repost and retweeted is the forwarded status.
 */
package com.st.conversion.pojo;

/**
 * One entry of a status list: the status itself and, for a repost, the status it forwards.
 */
public class WeiboMicroBlogs {
	private WeiboMicroBlog basic;
	private WeiboMicroBlog retweeted;

	public WeiboMicroBlog getBasic() {
		return basic;
	}

	public void setBasic(WeiboMicroBlog basic) {
		this.basic = basic;
	}

	public WeiboMicroBlog getRetweeted() {
		return retweeted;
	}

	public void setRetweeted(WeiboMicroBlog retweeted) {
		this.retweeted = retweeted;
	}

	@Override
	public String toString() {
		// Nests each part's own debug text.
		return "WeiboMicroBlogs [basic=" + basic + ", retweeted=" + retweeted + "]";
	}
}
