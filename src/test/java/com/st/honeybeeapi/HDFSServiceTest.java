/*
 * Checks how HDFSService turns beans into LogEntry lists: one entry per item, each with a category
 * and a JSON or id:id line that ends in CRLF. It also checks that scribeThrift appends a batch to
 * the log file in order. The delivery test counts the file's lines before sending, so entries from
 * earlier runs do not affect it.
 */
package com.st.honeybeeapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.st.conversion.pojo.WeiboAccount;
import com.st.conversion.pojo.WeiboComment;
import com.st.conversion.pojo.WeiboForward;
import com.st.conversion.pojo.WeiboMicroBlog;
import com.st.honeybeeapi.hdfs.HDFSService;
import com.st.honeybeeapi.model.User;

import scribe.thrift.LogEntry;

/**
 * The Scribe entry builders, and scribeThrift against the Scribe stand-in (stubs/scribe, started
 * on scribe.thrift.port, writing target/scribe-entries.log).
 */
public class HDFSServiceTest {
	HDFSService hdfs = new HDFSService();

	/**
	 * Minimal account with only the id and a name derived from it, such as name1000000003.
	 */
	static WeiboAccount account(String uid) {
		WeiboAccount account = new WeiboAccount();
		account.setUser_id(uid);
		account.setName("name" + uid);
		return account;
	}

	static WeiboComment comment(String cid, String text) {
		WeiboComment comment = new WeiboComment();
		comment.setComment_id(cid);
		comment.setStatus_id("3500000000000001");
		comment.setComment_text(text);
		return comment;
	}

	@Test
	void buildersGiveOneEntryPerItemWithCategoryAndJsonLine() throws Exception {
		List<LogEntry> comments = hdfs.commentInfo(List.of(comment("41", "第一"), comment("42", "second")));
		assertEquals(2, comments.size());
		assertEquals("comment", comments.get(0).getCategory());
		// Each message is one JSON object followed by CRLF, so entries written one after another
		// stay one per line.
		assertTrue(comments.get(1).getMessage().endsWith("}\r\n"));
		JSONObject first = new JSONObject(comments.get(0).getMessage());
		assertEquals("41", first.getString("comment_id"));
		assertEquals("第一", first.getString("comment_text"));
		assertEquals("42", new JSONObject(comments.get(1).getMessage()).getString("comment_id"));
		// An empty list gives an empty list, not an error.
		assertTrue(hdfs.commentInfo(new ArrayList<WeiboComment>()).isEmpty());

		WeiboMicroBlog status = new WeiboMicroBlog();
		status.setStatus_id("3500000000000009");
		// Quote, backslash, LF and CR must come back unchanged after the JSON round trip, so the
		// builder has to escape them.
		status.setText("他说\"好\\\n\r走");
		status.setComments_count("3");
		List<LogEntry> originals = hdfs.originalStatus(List.of(status));
		assertEquals("original_status", originals.get(0).getCategory());
		JSONObject original = new JSONObject(originals.get(0).getMessage());
		assertEquals("3500000000000009", original.getString("status_id"));
		assertEquals("他说\"好\\\n\r走", original.getString("text"));
		assertEquals("3", original.getString("comments_count"));
		// An unset field comes out as the text null, not as JSON null or a missing key, and only
		// 11 keys are written.
		assertEquals("null", original.getString("geo"));
		assertEquals(11, original.length());

		WeiboForward forward = new WeiboForward();
		forward.setRetweeted_id("3500000000000010");
		forward.setSina_id("3500000000000009");
		List<LogEntry> forwards = hdfs.statusForward(List.of(forward));
		assertEquals("status_forward", forwards.get(0).getCategory());
		assertTrue(forwards.get(0).getMessage().endsWith("\r\n"));
		assertEquals("3500000000000010", new JSONObject(forwards.get(0).getMessage()).getString("retweeted_id"));
	}

	@Test
	void userInfoSkipsAccountWithoutId() throws Exception {
		List<LogEntry> entries = hdfs.userInfo(account("1000000003"));
		assertEquals(1, entries.size());
		assertEquals("user", entries.get(0).getCategory());
		JSONObject json = new JSONObject(entries.get(0).getMessage());
		assertEquals("1000000003", json.getString("user_id"));
		assertEquals("name1000000003", json.getString("name"));
		// An id that is null, empty or the text null yields no entry at all.
		assertTrue(hdfs.userInfo(account(null)).isEmpty());
		assertTrue(hdfs.userInfo(account("")).isEmpty());
		assertTrue(hdfs.userInfo(account("null")).isEmpty());
	}

	@Test
	void accountRelationOrders() {
		List<WeiboAccount> related = List.of(account("2"), account("3"));
		// frist writes owner:related, one line per account.
		List<LogEntry> frist = hdfs.accountRelation("1", related, "fans", "frist");
		assertEquals(2, frist.size());
		assertEquals("fans", frist.get(0).getCategory());
		assertEquals("1:2\r\n", frist.get(0).getMessage());
		assertEquals("1:3\r\n", frist.get(1).getMessage());
		List<LogEntry> after = hdfs.accountRelation("1", related, "follow", "after");
		assertEquals("follow", after.get(1).getCategory());
		// after reverses it to related:owner.
		assertEquals("2:1\r\n", after.get(0).getMessage());
		assertEquals("3:1\r\n", after.get(1).getMessage());
		// Any other order still yields an entry, but its message is empty.
		assertEquals("", hdfs.accountRelation("1", related, "fans", "middle").get(0).getMessage());
		assertTrue(hdfs.accountRelation("1", new ArrayList<WeiboAccount>(), "fans", "frist").isEmpty());
	}

	@Test
	void scribeThriftDeliversCrawledDataToScribe() throws Exception {
		Account crawler = new Account();
		User user = TestAccounts.user(TestAccounts.FRESH);
		List<LogEntry> batch = new ArrayList<LogEntry>();
		batch.addAll(hdfs.userInfo(crawler.getUserInfo("1300000001", user)));
		batch.addAll(hdfs.accountRelation("1300000001", crawler.getRelationInfo("1300000001", user, "fans", 2), "fans", "after"));
		// One user entry plus one entry for each of the two fans asked for.
		assertEquals(3, batch.size());
		Path file = Paths.get("target/scribe-entries.log");
		// Counting lines first lets the check look only at the entries this call appended, even
		// when the file holds earlier runs.
		int before = Files.exists(file) ? Files.readAllLines(file, StandardCharsets.UTF_8).size() : 0;
		hdfs.scribeThrift(batch);

		List<String> held = Files.readAllLines(file, StandardCharsets.UTF_8);
		// Exactly three lines were added, each a JSON object with the entry's category and
		// message, in batch order.
		assertEquals(before + 3, held.size());
		for (int i = 0; i < 3; i++) {
			JSONObject entry = new JSONObject(held.get(before + i));
			assertEquals(batch.get(i).getCategory(), entry.getString("category"));
			assertEquals(batch.get(i).getMessage(), entry.getString("message"));
		}
		assertTrue(batch.get(0).getMessage().contains("\"user_id\":\"1300000001\""));
		// With after, each fans line ends with the crawled account's id.
		assertTrue(batch.get(1).getMessage().endsWith(":1300000001\r\n"));
	}
}
