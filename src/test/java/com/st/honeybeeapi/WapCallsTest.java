/*
 * Checks the m.weibo.cn status, comment and search calls against the test server's data, comparing
 * each parsed WeiboMicroBlog or WeiboComment with expected values. Each test first leaves only the
 * FRESH account in the table and builds the matching User. Times are compared as epoch-second
 * strings computed by at in the JVM's default zone, so the expected values move with the zone the
 * tests run in.
 */
package com.st.honeybeeapi;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.st.conversion.pojo.WeiboComment;
import com.st.conversion.pojo.WeiboMicroBlog;
import com.st.conversion.pojo.WeiboMicroBlogs;
import com.st.honeybeeapi.exception.HoneybeeapiException;
import com.st.honeybeeapi.model.HoneybeeApiParameter;
import com.st.honeybeeapi.model.User;

/**
 * The m.weibo.cn calls (gzipped JSON) against the stand-in's data in stubs/weibo/data/wap.json.
 */
public class WapCallsTest {
	private User user;

	@BeforeEach
	void account() {
		TestAccounts.only(TestAccounts.FRESH);
		// Rebuilt per test so each test gets its own User holding the session that was just
		// written to the table.
		user = TestAccounts.user(TestAccounts.FRESH);
	}

	/** The epoch seconds DateUtil.weiboDate gives for a "yyyy-MM-dd HH:mm" time. */
	private static String at(String time) {
		// For "2013-04-03 20:40" the space becomes 'T', giving 2013-04-03T20:40, which
		// LocalDateTime.parse accepts; the seconds are then concatenated onto "" to match the
		// String getters.
		return "" + LocalDateTime.parse(time.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	@Test
	void statusesWithAndWithoutForwardAndPicture() throws Exception {
		List<WeiboMicroBlogs> list = new Status().getWapStatus("1500000001", user, "1");
		assertEquals(3, list.size());

		// A forward is split in two: getBasic holds the forwarding post and points at the original
		// through its retweeted_* ids, while getRetweeted holds the original's own fields.
		WeiboMicroBlog fwd = list.get(0).getBasic();
		assertEquals("3905000000000002", fwd.getStatus_id());
		assertEquals("wapFwd2", fwd.getStatus_char_id());
		assertEquals("1500000001", fwd.getUser_id());
		assertEquals("掌上阿蜂", fwd.getSina_name());
		assertEquals("掌中蜂鸟 转给大家看看", fwd.getText());
		assertEquals(at("2013-04-03 20:40"), fwd.getCreated_at());
		assertEquals("新浪微博", fwd.getSource());
		assertEquals("0", fwd.getRetweeted_count());
		assertEquals("0", fwd.getComments_count());
		// The picture stays with the forwarded original; the forwarding post itself has none.
		assertNull(fwd.getThumbnail_pic());
		assertEquals("3905000000000010", fwd.getRetweeted_status_id());
		assertEquals("1000000003", fwd.getRetweeted_user_id());
		assertEquals("wapBase10", fwd.getRetweeted_char_id());
		WeiboMicroBlog ret = list.get(0).getRetweeted();
		assertEquals("3905000000000010", ret.getStatus_id());
		assertEquals("wapBase10", ret.getStatus_char_id());
		assertEquals("1000000003", ret.getUser_id());
		assertEquals("小鹿", ret.getSina_name());
		assertEquals("西湖的清晨", ret.getText());
		assertEquals("1", ret.getRetweeted_count());
		assertEquals("1", ret.getComments_count());
		assertEquals("http://ww3.sinaimg.cn/thumbnail/3c2b1a0djw1e3905b0.jpg", ret.getThumbnail_pic());
		assertEquals(at("2013-03-30 06:20"), ret.getCreated_at());

		WeiboMicroBlog pic = list.get(1).getBasic();
		assertEquals("3905000000000001", pic.getStatus_id());
		assertEquals("wapOrig1", pic.getStatus_char_id());
		// Links in the text are kept as HTML anchor markup, not reduced to plain URLs.
		assertEquals("掌中蜂鸟 今天的第一张图 <a href=\"http://t.cn/zWap01\">http://t.cn/zWap01</a>", pic.getText());
		assertEquals(at("2013-04-02 09:15"), pic.getCreated_at());
		assertEquals("iPhone客户端", pic.getSource());
		assertEquals("1", pic.getRetweeted_count());
		assertEquals("2", pic.getComments_count());
		assertEquals("http://ww1.sinaimg.cn/thumbnail/5a6b7c8djw1e3905a1.jpg", pic.getThumbnail_pic());
		assertNull(pic.getRetweeted_status_id());
		// A post that forwards nothing still has a getRetweeted object, only with a null status
		// id, so callers must test the id, not the object, for null.
		assertNull(list.get(1).getRetweeted().getStatus_id());

		WeiboMicroBlog plain = list.get(2).getBasic();
		assertEquals("3905000000000003", plain.getStatus_id());
		assertEquals("没有图的一条", plain.getText());
		// No picture gives null, not an empty string.
		assertNull(plain.getThumbnail_pic());
	}

	@Test
	void commentsWithAReply() throws Exception {
		HoneybeeApiParameter parameter = new HoneybeeApiParameter();
		parameter.setUserId("1500000001");
		parameter.setStatusCharId("wapOrig1");
		parameter.setStatusId("3905000000000001");
		List<WeiboComment> list = new Comments().getWapComments(parameter, user, "1");
		// The two comments come back latest first: 09:45 before 09:30.
		assertEquals(2, list.size());
		WeiboComment reply = list.get(0);
		assertEquals("3905000000000102", reply.getComment_id());
		assertEquals("1500000002", reply.getFrom_user_id());
		// A reply's target is the name taken from the reply text (alice_w), not a numeric id; a
		// comment replying to no one gets an empty string.
		assertEquals("alice_w", reply.getTo_user_id());
		assertEquals("回复<a href='http://m.weibo.cn/n/alice_w'>@alice_w</a>:谢谢喜欢", reply.getComment_text());
		assertEquals(at("2013-04-02 09:45"), reply.getCreated_at());
		// Each comment carries the user id, char id and status id given in the parameter.
		assertEquals("1500000001", reply.getUser_id());
		assertEquals("wapOrig1", reply.getStatus_char_id());
		assertEquals("3905000000000001", reply.getStatus_id());
		WeiboComment plain = list.get(1);
		assertEquals("3905000000000101", plain.getComment_id());
		assertEquals("1000000004", plain.getFrom_user_id());
		assertEquals("好看！", plain.getComment_text());
		assertEquals("", plain.getTo_user_id());
		assertEquals(at("2013-04-02 09:30"), plain.getCreated_at());
	}

	@Test
	void searchFindsTheKeyword() throws Exception {
		List<WeiboMicroBlogs> list = new Search().getWapStatusSearch("掌中蜂鸟", user, "1");
		// The original wapOrig1 appears both as its own hit (last) and as the retweeted half of
		// wap_bob's forward.
		assertEquals(3, list.size());
		assertEquals("3905000000000002", list.get(0).getBasic().getStatus_id());
		WeiboMicroBlog fwd = list.get(1).getBasic();
		assertEquals("3905000000000004", fwd.getStatus_id());
		assertEquals("1500000002", fwd.getUser_id());
		assertEquals("wap_bob", fwd.getSina_name());
		assertEquals("转发 //@掌上阿蜂: 掌中蜂鸟", fwd.getText());
		assertEquals("3905000000000001", fwd.getRetweeted_status_id());
		assertEquals("1500000001", fwd.getRetweeted_user_id());
		assertEquals("wapOrig1", list.get(1).getRetweeted().getStatus_char_id());
		assertEquals("3905000000000001", list.get(2).getBasic().getStatus_id());
	}

	@Test
	void notFoundFailsEachCall() {
		HoneybeeApiParameter parameter = new HoneybeeApiParameter();
		parameter.setUserId("1500000001");
		parameter.setStatusCharId("wapNone99");
		// Both an unknown user id and an unknown status char id throw HoneybeeapiException instead
		// of returning an empty list.
		assertThrows(HoneybeeapiException.class, () -> new Status().getWapStatus("1500000099", user, "1"));
		assertThrows(HoneybeeapiException.class, () -> new Comments().getWapComments(parameter, user, "1"));
	}
}
