/*
 * Exercises HoneybeeAPI's status calls end to end and checks their JSON answers with Jackson: page
 * counts, full timeline pages, pages of originals only, and single statuses found by char id. Each
 * test picks an account through api(), compares ids in order with mids() and range(), and
 * spot-checks fields of originals, reposts and the statuses they forward. The last test pins how
 * an expired account, an unknown user and a missing status type end: with a count of one and null
 * lists rather than exceptions.
 */
package com.st.honeybeeapi;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.st.honeybeeapi.api.HoneybeeAPI;

/**
 * The status calls of the service against the stand-in's data in stubs/weibo/data/statuses.json:
 * 1000000001 has 92 statuses (48 originals, 44 reposts, mids 3901000000000001..92, the even ones
 * up to 88 being reposts), 1000000002 is a company account.
 */
public class StatusTest {
	private static final String UID = "1000000001";

	/**
	 * The account is chosen before the HoneybeeAPI is built; the last test builds one object per
	 * account.
	 */
	private HoneybeeAPI api(String sus) {
		TestAccounts.only(sus);
		return new HoneybeeAPI();
	}

	private static JsonNode json(String answer) throws Exception {
		return new ObjectMapper().readTree(answer);
	}

	/** The epoch seconds DateUtil.weiboDate gives for a "yyyy-MM-dd HH:mm" time. */
	private static String at(String time) {
		// The space becomes a T so LocalDateTime.parse sees ISO form; the zone used is the JVM
		// default.
		return "" + LocalDateTime.parse(time.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	private static String source(String feed, String name) {
		// Builds the exact anchor markup expected in source fields, with single quotes around both
		// the link and the client name.
		return "<a href='http://" + feed + "' target='_blank'>'" + name + "'</a>";
	}

	/** The list holds the statuses with these mid numbers, in this order. */
	private static void mids(JsonNode list, int... numbers) {
		assertEquals(numbers.length, list.size());
		for (int i = 0; i < numbers.length; i++) {
			// The mid number is zero-padded to twelve digits after 3901, so 92 gives
			// 3901000000000092.
			assertEquals(String.format("3901%012d", numbers[i]), list.get(i).path("basic").path("status_id").asText());
		}
	}

	private static int[] range(int from, int to) {
		// Counts down inclusively: range(92, 48) gives the 45 numbers 92 to 48. If from is less
		// than to minus one, the size is negative and creating the array throws.
		int[] numbers = new int[from - to + 1];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = from - i;
		}
		return numbers;
	}

	@Test
	void statusPageCount() {
		// 92 statuses at 45 per page split into 45, 45 and 2, so there are three pages.
		assertEquals(3, api(TestAccounts.FRESH).statusPageCount(UID));
	}

	@Test
	void originalsOnlyCountAndList() throws Exception {
		HoneybeeAPI api = api(TestAccounts.FRESH);
		// 48 originals at 45 per page give two pages.
		assertEquals(2, api.statusOrgPageCount(UID, "2"));
		JsonNode list = json(api.statusListByOrg(1, UID, "2"));
		assertEquals(45, list.size());
		// Originals run 92, 91, 90, 89, 87: 90 and 92 are even but above 88, so they are
		// originals, while 88 is a repost and is skipped.
		assertEquals("3901000000000089", list.get(3).path("basic").path("status_id").asText());
		assertEquals("3901000000000087", list.get(4).path("basic").path("status_id").asText());
		for (JsonNode entry : list) {
			// isNull needs a field that holds JSON null, since a path through a missing key gives
			// a missing node and fails; so these fields must be present and null.
			assertTrue(entry.path("retweeted").path("status_id").isNull());
			assertTrue(entry.path("basic").path("retweeted_status_id").isNull());
		}
		// Page two holds the last three originals.
		mids(json(api.statusListByOrg(2, UID, "2")), 5, 3, 1);
	}

	@Test
	void firstPageMergesThreeSlicesWithReposts() throws Exception {
		JsonNode list = json(api(TestAccounts.FRESH).statusListByPage(1, UID));
		// The first page merges three pieces into one list of 45, mids 92 down to 48, with
		// originals and reposts mixed.
		mids(list, range(92, 48));

		JsonNode original = list.get(0).path("basic");
		assertEquals("D0q0U001u", original.path("status_char_id").asText());
		assertEquals(UID, original.path("user_id").asText());
		assertEquals("晨风", original.path("sina_name").asText());
		assertEquals("周末去颐和园拍照，第92张", original.path("text").asText());
		assertEquals(at("2013-05-28 23:56"), original.path("created_at").asText());
		assertEquals(source("app.weibo.com/t/feed/3G5oUM", "iPhone客户端"), original.path("source").asText());
		assertEquals("39.99:116.27", original.path("geo").asText());
		assertEquals("3", list.get(1).path("basic").path("retweeted_count").asText());
		// Topic and mention markup is reduced to plain text.
		assertEquals("#读书# 今天读到第91页 @alice_w @旅行的猫", list.get(1).path("basic").path("text").asText());

		// Index 4 is mid 88, the newest repost.
		JsonNode repost = list.get(4).path("basic");
		assertEquals("3901000000000088", repost.path("status_id").asText());
		assertEquals("转发微博", repost.path("text").asText());
		assertEquals("0", repost.path("retweeted_count").asText());
		assertEquals("0", repost.path("comments_count").asText());
		// The repost's basic part points at the forwarded status's id, user and char id, which
		// match the retweeted object below.
		assertEquals("3901000000000105", repost.path("retweeted_status_id").asText());
		assertEquals("1000000003", repost.path("retweeted_user_id").asText());
		assertEquals("D0q0U001H", repost.path("retweeted_char_id").asText());
		JsonNode forwarded = list.get(4).path("retweeted");
		assertEquals("3901000000000105", forwarded.path("status_id").asText());
		assertEquals("D0q0U001H", forwarded.path("status_char_id").asText());
		assertEquals("1000000003", forwarded.path("user_id").asText());
		assertEquals("小鹿", forwarded.path("sina_name").asText());
		assertEquals("hello from SF #travel#", forwarded.path("text").asText());
		// verified holds the forwarded author's badge code as text, here 3.
		assertEquals("3", forwarded.path("verified").asText());
		assertEquals("5", forwarded.path("retweeted_count").asText());
		assertEquals("0", forwarded.path("comments_count").asText());
		assertEquals(at("2013-04-23 13:05"), forwarded.path("created_at").asText());
		assertEquals(source("app.weibo.com/t/feed/3G5oUM", "iPhone客户端"), forwarded.path("source").asText());
		// The forwarded status forwards nothing, so its retweeted_char_id reads as empty.
		assertEquals("", forwarded.path("retweeted_char_id").asText());
	}

	@Test
	void secondPage() throws Exception {
		// statusInfo with empty trailing arguments reads page 2, mids 47 down to 3.
		JsonNode list = json(api(TestAccounts.FRESH).statusInfo(2, UID, "", ""));
		mids(list, range(47, 3));
		JsonNode repost = list.get(5);
		// The repost text keeps its own //@ chain as plain text.
		assertEquals("说得好 //@小鹿: 同意", repost.path("basic").path("text").asText());
		assertEquals(at("2013-05-13 23:06"), repost.path("basic").path("created_at").asText());
		assertEquals(source("app.weibo.com/t/feed/2lB2wu", "Android客户端"), repost.path("basic").path("source").asText());
		assertEquals("3901000000000102", repost.path("retweeted").path("status_id").asText());
		assertEquals("今天的代码终于跑通了 http://t.cn/zBase02", repost.path("retweeted").path("text").asText());
		assertEquals("4", repost.path("retweeted").path("verified").asText());
	}

	@Test
	void companyStatusFoundOnEWeibo() throws Exception {
		// A company account's status is found by its char id.
		JsonNode entry = json(api(TestAccounts.FRESH).statusInfoBySinceId("1000000002", "D0q0U004S")).get(0);
		JsonNode basic = entry.path("basic");
		assertEquals("3901000000000302", basic.path("status_id").asText());
		assertEquals("星河科技", basic.path("sina_name").asText());
		// Here the text keeps raw anchor markup.
		assertTrue(basic.path("text").asText().startsWith("感谢大家的支持 <a "));
		assertEquals("http://t.cn/zXh302", basic.path("url").asText());
		assertEquals(at("2013-05-11 10:30"), basic.path("created_at").asText());
		assertEquals(source("weibo.com/", "新浪微博"), basic.path("source").asText());
		assertEquals("3901000000000107", basic.path("retweeted_status_id").asText());
		assertEquals("D0q0U001J", basic.path("retweeted_char_id").asText());
		JsonNode forwarded = entry.path("retweeted");
		assertEquals("1000000005", forwarded.path("user_id").asText());
		assertEquals("旅行的猫", forwarded.path("sina_name").asText());
		assertEquals("5", forwarded.path("retweeted_count").asText());
		assertEquals(at("2013-04-25 03:05"), forwarded.path("created_at").asText());
		assertEquals("http://ww3.sinaimg.cn/thumbnail/6a1b2c3djw1e0107.jpg", forwarded.path("thumbnail_pic").asText());
		assertEquals(source("app.weibo.com/t/feed/2lB2wu", "Android客户端"), forwarded.path("source").asText());
	}

	@Test
	void personalStatusByCharId() throws Exception {
		// A personal status found by char id, with its topic and link taken from its text.
		JsonNode entry = json(api(TestAccounts.FRESH).statusInfoBySinceId(UID, "D0q0U000Y")).get(0);
		JsonNode basic = entry.path("basic");
		assertEquals("3901000000000060", basic.path("status_id").asText());
		assertEquals("晨风", basic.path("sina_name").asText());
		assertEquals("好文分享", basic.path("quote_topic").asText());
		assertEquals("http://t.cn/zS060eF", basic.path("url").asText());
		assertEquals(at("2013-05-19 09:00"), basic.path("created_at").asText());
		assertEquals("3901000000000101", basic.path("retweeted_status_id").asText());
		JsonNode forwarded = entry.path("retweeted");
		assertEquals("D0q0U001D", forwarded.path("status_char_id").asText());
		assertEquals("小鹿", forwarded.path("sina_name").asText());
		assertEquals("杭州", forwarded.path("quote_topic").asText());
		assertEquals("4", forwarded.path("retweeted_count").asText());
		assertEquals("http://ww1.sinaimg.cn/thumbnail/6a1b2c3djw1e0101.jpg", forwarded.path("thumbnail_pic").asText());
	}

	@Test
	void expiredSessionAndUnknownUserEndAfterRetries() {
		HoneybeeAPI expired = api(TestAccounts.EXPIRED);
		// The expired account gets a page count of one and null lists rather than an exception.
		assertEquals(1, expired.statusPageCount(UID));
		assertNull(expired.statusListByPage(1, UID));
		assertNull(expired.statusInfoBySinceId(UID, "D0q0U000Y"));
		HoneybeeAPI fresh = api(TestAccounts.FRESH);
		// An unknown user ends the same way.
		assertEquals(1, fresh.statusOrgPageCount("1999999999", "2"));
		assertNull(fresh.statusListByOrg(1, "1999999999", "2"));
		assertNull(fresh.statusInfoBySinceId("1999999999", "D0q0U000Y"));
		// slices failing with a runtime error (no status type given) fail each attempt, not hang it
		assertNull(assertTimeoutPreemptively(Duration.ofSeconds(20), () -> fresh.statusListByOrg(1, UID, null)));
	}
}
