/*
 * Checks the comment and repost calls of HoneybeeAPI against fixed status data and reads their
 * JSON text back through org.json. Times are compared through the time helper and ordered id lists
 * through ids. Page sizes follow from the counts: 23 comments give pages of 20 and 3, and 22
 * reposts give 20 and 2.
 */
package com.st.honeybeeapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.honeybeeapi.api.HoneybeeAPI;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Comments and reposts of the stand-in's statuses (data/comments.json): 3902...01 by a personal
 * account with 23 comments and 22 reposts, 3902...02 by a company account with 22 comments and 2
 * reposts, 3902...03 with one comment; 20 to a page, newest first.
 */
class CommentForwardTest {
	/**
	 * Each account is given as user id, status char id and numeric status id; page counts take the
	 * first two, and list calls take all three plus a page.
	 */
	static final String UID = "1200000001", CHAR = "zA3902a01", MID = "3902000000000001";
	static final String CO = "1200000002", CO_CHAR = "zA3902e02", CO_MID = "3902000000000002";
	/**
	 * JUnit creates a new test instance for every test method, so each test gets its own
	 * HoneybeeAPI.
	 */
	HoneybeeAPI api = new HoneybeeAPI();

	@BeforeEach
	void fresh() {
		TestAccounts.only(TestAccounts.FRESH);
	}

	static String time(String t) {
		// Turns a minute-precise local time such as 2013-03-01 10:23 into Unix seconds as text,
		// the form the API returns. It reads the time in the JVM's default zone, as DateUtilTest
		// expects DateUtil to do.
		return "" + LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	static void ids(JSONArray list, String key, String... expected) throws Exception {
		// The length is checked first, so a missing or extra entry fails with a count instead of
		// an index error; then the key of each entry is compared in order.
		assertEquals(expected.length, list.length());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], list.getJSONObject(i).getString(key));
		}
	}

	@Test
	void commentPageCountTakesTheLastPagerLinkAskingEWeiboWhenWwwGivesOne() {
		// 23 and 22 comments at 20 per page both need 2 pages; the status with one comment needs
		// 1.
		assertEquals(2, api.commentPageCount(UID, CHAR));
		assertEquals(2, api.commentPageCount(CO, CO_CHAR));
		assertEquals(1, api.commentPageCount(UID, "zA3902a03"));
	}

	@Test
	void commentListByPageReadsEveryPageWithReplyTopicsAndLinks() throws Exception {
		JSONArray page1 = new JSONArray(api.commentListByPage(UID, CHAR, 1, MID));
		// Newest first: index 0 is comment 23 and index 19 is comment 4, since 23 - 19 = 4.
		assertEquals(20, page1.length());
		JSONObject c = page1.getJSONObject(0);
		assertEquals("3902100000000023", c.getString("comment_id"));
		assertEquals(MID, c.getString("status_id"));
		assertEquals(CHAR, c.getString("status_char_id"));
		assertEquals(UID, c.getString("user_id"));
		assertEquals("1000000006", c.getString("from_user_id"));
		assertEquals("评论23", c.getString("comment_text"));
		assertEquals(time("2013-03-01 10:23"), c.getString("created_at"));
		// A comment that replies to no one still has the to_user_id key, with empty text;
		// getString would throw if the key were missing.
		assertEquals("", c.getString("to_user_id"));
		assertEquals("春日:踏青", page1.getJSONObject(3).getString("quote_topic"));
		assertEquals("3902100000000004", page1.getJSONObject(19).getString("comment_id"));

		JSONArray page2 = new JSONArray(api.commentListByPage(UID, CHAR, 2, MID));
		// The remaining 3 of the 23 comments, ids ending 3, 2 and 1.
		ids(page2, "comment_id", "3902100000000003", "3902100000000002", "3902100000000001");
		JSONObject reply = page2.getJSONObject(0);
		assertEquals("1000000004", reply.getString("to_user_id"));
		assertEquals("1000000006", reply.getString("from_user_id"));
		// Reply text keeps its HTML link markup; on failure the message shows the actual text.
		assertTrue(reply.getString("comment_text").startsWith("回复<a "), reply.getString("comment_text"));
		assertEquals("春日", reply.getString("quote_topic"));
		assertEquals("http://t.cn/zH3902c", reply.getString("url"));
		assertEquals(time("2013-03-01 10:01"), page2.getJSONObject(2).getString("created_at"));
	}

	@Test
	void commentInfoOfACompanyStatusComesFromEWeibo() throws Exception {
		// Page 1 gets an empty id. Page 2 gets the last id of page 1, comment 3 of 22, and returns
		// the two older comments.
		JSONArray page1 = new JSONArray(api.commentInfo(CO, CO_CHAR, 1, "", CO_MID));
		assertEquals(20, page1.length());
		JSONObject c = page1.getJSONObject(0);
		assertEquals("3902200000000022", c.getString("comment_id"));
		assertEquals(CO_MID, c.getString("status_id"));
		assertEquals("1000000005", c.getString("from_user_id"));
		assertEquals("茶评22", c.getString("comment_text"));
		assertEquals(time("2013-03-02 10:22"), c.getString("created_at"));
		ids(new JSONArray(api.commentInfo(CO, CO_CHAR, 2, "3902200000000003", CO_MID)), "comment_id", "3902200000000002", "3902200000000001");
	}

	@Test
	void aSingleCommentOnTheWwwPageIsReadAgainFromEWeibo() throws Exception {
		JSONArray one = new JSONArray(api.commentInfo(UID, "zA3902a03", 1, "", "3902000000000003"));
		ids(one, "comment_id", "3902300000000001");
		assertEquals("下雨了", one.getJSONObject(0).getString("comment_text"));
		assertEquals("1000000005", one.getJSONObject(0).getString("from_user_id"));
	}

	@Test
	void forwardsPageCountCountsRepostPages() {
		// 22 reposts need 2 pages of 20; the company status's 2 reposts fit in 1.
		assertEquals(2, api.forwardsPageCount(UID, CHAR));
		assertEquals(1, api.forwardsPageCount(CO, CO_CHAR));
	}

	@Test
	void forwardListByPageGivesForwardsOfEveryPage() throws Exception {
		JSONArray page1 = new JSONArray(api.forwardListByPage(UID, CHAR, 1, MID));
		assertEquals(20, page1.length());
		JSONObject f = page1.getJSONObject(0);
		// The first repost is the newest, number 22; the sina_ fields name the forwarded status,
		// not the repost.
		assertEquals("3902000000000122", f.getString("retweeted_id"));
		assertEquals("zR3902a22", f.getString("retweeted_char_id"));
		assertEquals("1000000005", f.getString("retweeted_sina_uid"));
		assertEquals("转发微博 22", f.getString("retweeted_text"));
		assertEquals(time("2013-03-01 11:22"), f.getString("retweeted_time"));
		assertEquals("iPhone客户端", f.getString("retweeted_info_source"));
		assertEquals(UID, f.getString("sina_uid"));
		assertEquals(MID, f.getString("sina_id"));
		assertEquals(CHAR, f.getString("sina_char_id"));

		JSONArray page2 = new JSONArray(api.forwardListByPage(UID, CHAR, 2, MID));
		// 22 - 20 leaves reposts 2 and 1 for page 2.
		ids(page2, "retweeted_id", "3902000000000102", "3902000000000101");
		assertEquals("春日", page2.getJSONObject(1).getString("quote_topic"));
		assertEquals("http://t.cn/zH3902r", page2.getJSONObject(1).getString("url"));
	}

	@Test
	void forwardInfoOfACompanyStatusReadsTheCompanyTime() throws Exception {
		JSONArray list = new JSONArray(api.forwardInfo(CO, CO_CHAR, 1, "", CO_MID));
		ids(list, "retweeted_id", "3902000000000202", "3902000000000201");
		assertEquals(time("2013-03-02 11:02"), list.getJSONObject(0).getString("retweeted_time"));
		assertEquals(CO_MID, list.getJSONObject(0).getString("sina_id"));
		assertEquals("明前茶", list.getJSONObject(0).getString("quote_topic"));
	}

	@Test
	void forwardListByPageV2GivesBasicAndRetweetedOfEveryPage() throws Exception {
		JSONArray page1 = new JSONArray(api.forwardListByPageV2(UID, CHAR, 1, MID));
		assertEquals(20, page1.length());
		// basic is the repost and retweeted is the forwarded status, so basic's
		// retweeted_status_id must equal retweeted's status_id.
		JSONObject basic = page1.getJSONObject(0).getJSONObject("basic"), root = page1.getJSONObject(0).getJSONObject("retweeted");
		assertEquals("3902000000000122", basic.getString("status_id"));
		assertEquals("1000000005", basic.getString("user_id"));
		assertEquals("旅行的猫", basic.getString("sina_name"));
		assertEquals(time("2013-03-01 11:22"), basic.getString("created_at"));
		assertEquals(MID, basic.getString("retweeted_status_id"));
		assertEquals(MID, root.getString("status_id"));
		assertEquals(CHAR, root.getString("status_char_id"));
		assertEquals("2", root.getString("verified"));

		JSONArray page2 = new JSONArray(api.forwardListByPageV2(UID, CHAR, 2, MID));
		assertEquals(2, page2.length());
		assertEquals("3902000000000101", page2.getJSONObject(1).getJSONObject("basic").getString("status_id"));
		assertEquals("春日", page2.getJSONObject(1).getJSONObject("basic").getString("quote_topic"));
	}

	@Test
	void forwardInfoV2OfACompanyStatusComesFromEWeibo() throws Exception {
		JSONArray list = new JSONArray(api.forwardInfoV2(CO, CO_CHAR, 1, "", CO_MID));
		// Index 1 is the older of the two reposts, 3902000000000201.
		assertEquals(2, list.length());
		JSONObject basic = list.getJSONObject(1).getJSONObject("basic");
		assertEquals("3902000000000201", basic.getString("status_id"));
		assertEquals("1000000005", basic.getString("user_id"));
		assertEquals(time("2013-03-02 11:01"), basic.getString("created_at"));
		assertEquals("1", list.getJSONObject(1).getJSONObject("retweeted").getString("verified"));
	}
}
