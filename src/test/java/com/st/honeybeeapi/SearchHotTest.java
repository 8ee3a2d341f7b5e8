/*
 * Drives HoneybeeAPI's status search and hot-status calls end to end and reads their JSON answers
 * with Jackson. Each search builds one call from a sort key, a region, an optional time range and
 * eight boolean filters, then compares the ids of the hits in order. Hot tests walk each timeline
 * page by page, passing the last id of one page as the since value of the next. The last test runs
 * HotStatus.main with standard output captured and counts what it prints.
 */
package com.st.honeybeeapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.st.honeybeeapi.api.HoneybeeAPI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Status search (s.weibo.com) and hot statuses (hot.weibo.com) against the stand-in's data in
 * stubs/weibo/data/search_hot.json.
 */
public class SearchHotTest {
	static final String K = "琥珀蜂巢";
	/**
	 * Fourteen-digit id prefixes of search hits and hot statuses; ids() and hot() drop them with
	 * substring(14), leaving two-digit suffixes such as 01.
	 */
	static final String S = "39041000000000", H = "39042000000000";

	@BeforeEach
	void account() {
		TestAccounts.only(TestAccounts.FRESH);
	}

	static JsonNode json(String s) throws Exception {
		return new ObjectMapper().readTree(s);
	}

	static String epoch(String at) {
		// Epoch seconds as text, computed in the JVM's default zone, so the expected value depends
		// on the machine's zone.
		return LocalDateTime.parse(at).atZone(ZoneId.systemDefault()).toEpochSecond() + "";
	}

	static JsonNode search(String xsort, boolean... f) throws Exception {
		// The short form has no region and no time range, but f still needs all eight flags.
		return search(xsort, "", "", "", f);
	}

	// f: scope, vip, atten, haspic, hasvideo, hasmusic, haslink, nodup
	static JsonNode search(String xsort, String region, String start, String end, boolean... f) throws Exception {
		// f must hold eight values or the array read fails. The time-range flag is set only when
		// start is not empty, and end is passed either way.
		return json(new HoneybeeAPI().statusSearch(K, 1, xsort, f[0], f[1], f[2], f[3], f[4], f[5], f[6], region,
				!start.isEmpty(), start, end, f[7]));
	}

	static String ids(JsonNode hits) {
		List<String> ids = new ArrayList<String>();
		for (JsonNode hit : hits) {
			// path() never returns null, so a hit without basic yields empty text, and
			// substring(14) then throws rather than letting the test pass.
			ids.add(hit.path("basic").path("status_id").asText().substring(14));
		}
		return String.join(",", ids);
	}

	@Test
	void searchWithFilters() throws Exception {
		// Region 11:1000 together with the vip and haspic flags leaves exactly one hit.
		JsonNode hits = search("", "11:1000", "", "", false, true, false, true, false, false, false, false);
		assertEquals(1, hits.size());
		JsonNode b = hits.get(0).path("basic");
		assertEquals(S + "01", b.path("status_id").asText());
		assertEquals("zS3904s01", b.path("status_char_id").asText());
		assertEquals("1400000001", b.path("user_id").asText());
		assertEquals("青柠研究所", b.path("sina_name").asText());
		assertEquals(K + "春季观测记录：工蜂在清晨出巢", b.path("text").asText());
		assertEquals(epoch("2013-03-10T09:00"), b.path("created_at").asText());
		assertEquals("http://ww1.sinaimg.cn/thumbnail/a1b2c3d4e5f6g701.jpg", b.path("thumbnail_pic").asText());
		assertEquals("1", b.path("retweeted_count").asText());
		assertEquals("0", b.path("comments_count").asText());
		// asText on a missing node gives empty text, while a JSON null would read as null, so this
		// requires that the retweeted status_id be absent.
		assertEquals("", hits.get(0).path("retweeted").path("status_id").asText());
	}

	@Test
	void searchHitForwardingAStatus() throws Exception {
		// A one-day range with nodup set leaves only hit 08, which forwards 09.
		JsonNode hits = search("", "", "2013-03-17", "2013-03-17", false, false, false, false, false, false, false, true);
		assertEquals("08", ids(hits));
		JsonNode b = hits.get(0).path("basic"), r = hits.get(0).path("retweeted");
		assertEquals("雨林小筑", b.path("sina_name").asText());
		assertEquals("<a href='http://app.weibo.com/t/feed/000008' target='_blank'>'Android客户端'</a>", b.path("source").asText());
		assertEquals(S + "09", b.path("retweeted_status_id").asText());
		assertEquals("1400000006", b.path("retweeted_user_id").asText());
		assertEquals("zS3904s09", b.path("retweeted_char_id").asText());
		// asText with a default returns that default for both a missing key and a JSON null, so
		// either is accepted.
		assertEquals("", b.path("thumbnail_pic").asText(""));
		assertEquals(S + "09", r.path("status_id").asText());
		assertEquals("zS3904s09", r.path("status_char_id").asText());
		assertEquals("陈三思", r.path("sina_name").asText());
		assertEquals("蜂群分家的那一刻", r.path("text").asText());
		assertEquals(epoch("2013-03-09T14:10"), r.path("created_at").asText());
		assertEquals("1", r.path("retweeted_count").asText());
		assertEquals("<a href='http://app.weibo.com/t/feed/000009' target='_blank'>'新浪微博'</a>", r.path("source").asText());
		assertEquals("http://ww1.sinaimg.cn/thumbnail/a1b2c3d4e5f6g709.jpg", r.path("thumbnail_pic").asText());
		// The forwarded status forwards nothing, so its retweeted_char_id is missing.
		assertEquals("", r.path("retweeted_char_id").asText());
	}

	@Test
	void searchHitWithATopicAndALink() throws Exception {
		JsonNode b = json(new HoneybeeAPI().statusSearch("洋槐蜜", 1, "", false, false, false, false, false, false, false, "",
				false, "", "", false)).get(0).path("basic");
		assertEquals(S + "12", b.path("status_id").asText());
		assertEquals("养蜂", b.path("quote_topic").asText());
		assertEquals("http://t.cn/zBee11", b.path("url").asText());
		// split with limit -1 keeps trailing empty parts, so the piece count minus one is exactly
		// the number of anchors left in the text: two.
		assertEquals(2, b.path("text").asText().split("<a ", -1).length - 1, b.path("text").asText());
	}

	@Test
	void eachSearchFilterNarrowsTheHits() throws Exception {
		boolean n = false, y = true;
		// With no filter the hits come in falling id order, and 09 never appears in this search.
		assertEquals("10,08,07,06,05,04,03,02,01", ids(search("", n, n, n, n, n, n, n, n)));
		// Sorting by hot moves 04 and 01 ahead of the rest.
		assertEquals("04,01,10,08,07,06,05,03,02", ids(search("hot", n, n, n, n, n, n, n, n)));
		assertEquals("07,06,04,03,02,01", ids(search("time", y, n, n, n, n, n, n, n)));
		assertEquals("10,04,02,01", ids(search("", n, y, n, n, n, n, n, n)));
		assertEquals("05,03,01", ids(search("", n, n, y, n, n, n, n, n)));
		assertEquals("10,08,07,05,04,01", ids(search("", n, n, n, y, n, n, n, n)));
		assertEquals("07,02", ids(search("", n, n, n, n, y, n, n, n)));
		assertEquals("03", ids(search("", n, n, n, n, n, y, n, n)));
		assertEquals("04,02", ids(search("", n, n, n, n, n, n, y, n)));
		// nodup drops only 01 from the unfiltered list.
		assertEquals("10,08,07,06,05,04,03,02", ids(search("", n, n, n, n, n, n, n, y)));
		assertEquals("05,04,03", ids(search("", "31:1000", "", "", n, n, n, n, n, n, n, n)));
		// Start and end with an hour suffix narrow the range to hours, leaving only 04.
		assertEquals("04", ids(search("", "", "2013-03-12-22", "2013-03-13-8", n, n, n, n, n, n, n, n)));
	}

	@Test
	void hotClasses() throws Exception {
		JsonNode classes = json(new HoneybeeAPI().getHotWeiboClass());
		// Four classes, each with class_code, name and title.
		assertEquals(4, classes.size());
		assertEquals("1899", classes.get(0).path("class_code").asText());
		assertEquals("社会", classes.get(0).path("name").asText());
		assertEquals("社会热点", classes.get(0).path("title").asText());
		assertEquals("1988", classes.get(3).path("class_code").asText());
	}

	static JsonNode hot(String timeline, String page, String since, String ids) throws Exception {
		// Class 1899 is used every time. The joined suffix:heat string is compared whole, so both
		// order and heat must match.
		JsonNode list = json(new HoneybeeAPI().getHotWeiboInfo("1899", timeline, page, since));
		List<String> got = new ArrayList<String>();
		for (JsonNode blog : list) {
			got.add(blog.path("status_id").asText().substring(14) + ":" + blog.path("status_heat").asText());
		}
		assertEquals(ids, String.join(",", got));
		return list;
	}

	@Test
	void hotStatusesOfTwoTimelinesOverTwoPages() throws Exception {
		JsonNode top = hot("24", "1", "", "01:98000,02:96267,03:94534,04:92801").get(0);
		assertEquals("zH3904h00", top.path("status_char_id").asText());
		assertEquals("1400000010", top.path("user_id").asText());
		assertEquals("晚报君", top.path("sina_name").asText());
		assertEquals("地铁新线今日开通（1）", top.path("text").asText());
		assertEquals(epoch("2013-05-01T08:00"), top.path("created_at").asText());
		assertEquals("3", top.path("retweeted_count").asText());
		assertEquals("0", top.path("comments_count").asText());
		assertEquals("<a href='http://app.weibo.com/t/feed/000001' target='_blank'>'新浪微博'</a>", top.path("source").asText());
		// Page 2 passes the last id of page 1, H plus 04, as since.
		hot("24", "2", H + "04", "05:91068,06:89335,07:87602,08:85869");
		hot("week", "1", "", "01:310000,04:301249,07:292498,10:283747");
		hot("week", "2", H + "10", "13:274996,16:266245,19:257494,22:248743");
		// For yesterday only page 2 is read, with H plus 13 as since.
		hot("yesterday", "2", H + "13", "17:45424,21:43780,25:42136,29:40492");
		hot("month", "1", "", "01:870000,03:859958,05:849916,07:839874");
	}

	@Test
	void hotStatusMainPrintsTenPages() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The capture stream uses UTF-8 and autoflush, so the text read back below is complete and
		// decodes the same way.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			HotStatus.main(new String[0]);
		} finally {
			// Restored in finally, so a failing main does not leave System.out captured for later
			// tests.
			System.setOut(out);
		}
		// Exactly one size line must appear, and it must report 40; all other output lines are
		// ignored.
		assertEquals(List.of("size:40"), buf.toString("UTF-8").lines().filter(l -> l.startsWith("size:")).toList());
	}
}
