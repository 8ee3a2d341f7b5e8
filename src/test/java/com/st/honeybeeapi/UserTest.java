/*
 * Runs the user-facing crawl calls against the test Weibo server and checks the JSON text they
 * return, parsed field by field. Before each test the table holds only the FRESH session, and the
 * shared User carries that same session for the calls that take a User directly
 * (Account.getUserIndustry, HttpUtil.getSinaUID). Page counts and page contents are cross-checked:
 * the fan and follow totals in the profile decide how many pages of 20 each list gives.
 */
package com.st.honeybeeapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.honeybeeapi.api.HoneybeeAPI;
import com.st.honeybeeapi.model.User;
import com.st.honeybeeapi.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Profiles, fans and follows through the service, a verified user's industry and getSinaUID,
 * against the Weibo stand-in (stubs/weibo/pages_users.py, data/profiles.json).
 */
public class UserTest {
	private final HoneybeeAPI api = new HoneybeeAPI();
	/**
	 * JUnit 5 builds a new instance for each test method, so this runs per test, and its call to
	 * TestAccounts.user also triggers TestAccounts' static settings load before any crawl.
	 */
	private final User user = TestAccounts.user(TestAccounts.FRESH);

	@BeforeEach
	void freshAccount() {
		// Resetting before every test means an account left by another test class cannot change
		// which session the calls use.
		TestAccounts.only(TestAccounts.FRESH);
	}

	@Test
	void userInfoReadsEveryField() throws Exception {
		JSONArray reply = new JSONArray(api.userInfo("1300000001"));
		JSONObject u = reply.getJSONObject(0);
		assertEquals(1, reply.length());
		assertEquals("1300000001", u.getString("user_id"));
		assertEquals("林间", u.getString("name"));
		assertEquals("北京 海淀区", u.getString("address"));
		assertEquals("http://blog.sina.com.cn/linjian", u.getString("url"));
		assertEquals("linjian", u.getString("domain"));
		assertEquals("写诗的程序员 poet", u.getString("description"));
		assertEquals("m", u.getString("gender"));
		assertEquals("22", u.getString("followers_count"));
		assertEquals("23", u.getString("friends_count"));
		assertEquals("0", u.getString("statuses_count"));
		assertEquals("http://tp1.sinaimg.cn/1300000001/180/1.jpg", u.getString("avatar_large"));
		assertEquals("2", u.getString("verified"));
		assertEquals("星河科技高级工程师，诗人", u.getString("verified_reason"));
		assertEquals("12", u.getString("user_level_num"));
		// Each tag is followed by one space, so the value ends in a space.
		assertEquals("Java 诗歌 围棋 ", u.getString("user_define_tag"));
		// letters such as n, t and r stay in the values
		assertEquals("清华大学,2008年,计算机系 Computer Science,大学;北京四中,2005年,高三二班,高中;", u.getString("education_info"));
		// Each career entry is company, place, title and period joined by commas and closed by a
		// semicolon, the same shape as the education entries.
		assertEquals("星河科技,上海 浦东新区,高级工程师 Architect,2012年 - 至今;", u.getString("career_info"));
		// Basic info is label:value pairs, each ended by a semicolon, the last one included.
		assertEquals("昵称:林间;所在地:北京 海淀区;性别:男;生日:1990年5月12日;血型:O型;简介:写诗的程序员 poet;注册时间:2009-08-28;",
				u.getString("base_info"));
	}

	@Test
	void fansPageByPage() throws Exception {
		// followers_count is 22 in the profile above, so with 20 fans a page there are 2 pages: 20
		// on page 1 and the last 2 (1300000022, 1300000023) on page 2.
		assertEquals(2, api.fansPageCount("1300000001"));
		assertEquals(20, new JSONArray(api.fansInfo("1300000001", 1)).length());
		JSONArray last = new JSONArray(api.fansInfo("1300000001", 2));
		assertEquals(List.of("1300000022", "1300000023"), ids(last));
		JSONObject fan = last.getJSONObject(1);
		assertEquals("木子23", fan.getString("name"));
		assertEquals("fan23", fan.getString("domain"));
		assertEquals("湖北 武汉", fan.getString("address"));
		assertEquals("爱摄影也爱猫", fan.getString("description"));
		assertEquals("f", fan.getString("gender"));
		assertEquals("1", fan.getString("followers_count"));
		assertEquals("2", fan.getString("friends_count"));
		assertEquals("0", fan.getString("statuses_count"));
		assertEquals("http://tp4.sinaimg.cn/1300000023/180/1.jpg", fan.getString("avatar_large"));
		assertEquals("3", fan.getString("verified"));
		assertEquals("Android客户端", fan.getString("source"));
		// The source is read per fan, so neighbouring entries on one page can differ.
		assertEquals("新浪微博", last.getJSONObject(0).getString("source"));
	}

	@Test
	void followPageByPage() throws Exception {
		// friends_count is 23, so follows split 20 + 3, which is why page 2 holds exactly three
		// ids.
		assertEquals(2, api.followPageCount("1300000001"));
		JSONArray first = new JSONArray(api.followInfo("1300000001", 1));
		assertEquals(20, first.length());
		assertEquals("1300000010", first.getJSONObject(0).getString("user_id"));
		JSONArray last = new JSONArray(api.followInfo("1300000001", 2));
		assertEquals(List.of("1300000030", "1000000002", "1000000003"), ids(last));
		assertEquals("星河科技", last.getJSONObject(1).getString("name"));
		assertEquals("1", last.getJSONObject(1).getString("verified"));
		assertEquals("iPhone客户端", last.getJSONObject(2).getString("source"));
		// Fan 1300000023 has friends_count 2, and ceil(2 / 20) gives 1 page.
		assertEquals(1, api.followPageCount("1300000023"));
	}

	@Test
	void industryOfBothVerifiedKinds() throws Exception {
		Account account = new Account();
		assertEquals("IT/互联网", account.getUserIndustry("1000000002", "xinghetech", user, "1"));
		assertEquals("文化传媒", account.getUserIndustry("1300000040", "yunshanwh", user, "1"));
		assertEquals("清泉公益基金会官方微博", account.getUserIndustry("1300000041", "qingquangy", user, "1"));
		assertEquals("摄影 - 旅行 - 美食", account.getUserIndustry("1000000003", "xiaolu", user, "3"));
		// Passing the numeric id as the domain gives the same industry as the named domain.
		assertEquals("摄影 - 旅行 - 美食", account.getUserIndustry("1000000003", "1000000003", user, "3"));
		// A type 3 account whose page names no industry gives an empty string, not null.
		assertEquals("", account.getUserIndustry("1000000004", "alicew", user, "3"));
		// an ordinary user (type 4) has no industry page to ask
		assertEquals("", account.getUserIndustry("1300000002", "fan02", user, "4"));
	}

	@Test
	void sinaUidFromTheAnswersHeaders() throws Exception {
		// For an organisation's domain the answer is just its numeric id; the later arguments stay
		// the same in all three calls and only the URL varies.
		assertEquals("1000000002", new HttpUtil().getSinaUID("http://weibo.com/xinghetech", user, "weibo.com", "", 0, 2));
		// a person's home comes gzip-compressed and is answered as its page
		assertTrue(new HttpUtil().getSinaUID("http://weibo.com/xiaolu", user, "weibo.com", "", 0, 2).contains("FM.view"));
		// an unknown domain redirects to a sorry page: no id, in an answer of only five headers
		assertEquals("", new HttpUtil().getSinaUID("http://weibo.com/nosuchdomain", user, "weibo.com", "", 0, 2));
	}

	@Test
	void unknownUserIsRetriedThenGivenUp() {
		// An unknown id gives null from userInfo and followInfo, yet fansPageCount still reports 1
		// page, so a page count alone cannot show that the user is missing.
		assertNull(api.userInfo("1300000099"));
		assertEquals(1, api.fansPageCount("1300000099"));
		assertNull(api.followInfo("1300000099", 1));
	}

	/**
	 * Keeps page order; getString throws JSONException if an entry lacks user_id.
	 */
	private static List<String> ids(JSONArray accounts) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < accounts.length(); i++) {
			ids.add(accounts.getJSONObject(i).getString("user_id"));
		}
		return ids;
	}
}
