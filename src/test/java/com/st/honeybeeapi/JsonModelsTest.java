/*
 * Round-trip checks for the JSON models: each test builds org.json input in which every value
 * names its own key, feeds it to a model's list constructor or string constructor, reads fields
 * back through getters, and writes the model out again with toJSONObject. Written output is
 * compared as Jackson trees, so key order never matters. The forward-shaped input also checks how
 * RetweetedInfo moves forward keys into StatusBasicInfo roles. The last tests pin how nulls,
 * numbers, missing keys and malformed text are handled.
 */
package com.st.honeybeeapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.st.honeybeeapi.exception.HoneybeeapiException;
import com.st.honeybeeapi.model.Forward;
import com.st.honeybeeapi.model.RetweetedInfo;
import com.st.honeybeeapi.model.StatusBasicInfo;
import com.st.honeybeeapi.model.StatusInfo;

/**
 * The JSON models of model/: read from JSON, written back with toJSONObject.
 */
public class JsonModelsTest {
	/**
	 * Every key StatusBasicInfo reads; dropping any one of them from input makes the list
	 * constructors throw, as missingKeyFailsWholeList shows for geo.
	 */
	static final String[] BASIC_KEYS = { "user_id", "sina_name", "status_id", "status_char_id", "text",
			"thumbnail_pic", "source", "created_at", "retweeted_count", "comments_count", "geo",
			"retweeted_status_id", "retweeted_char_id", "retweeted_user_id", "is_retweeted", "at_uid", "url",
			"quote_topic" };
	/**
	 * Keys of a forward record, read by both Forward and RetweetedInfo; url is required, as the
	 * missing-key test shows.
	 */
	static final String[] FORWARD_KEYS = { "sina_uid", "sina_id", "sina_char_id", "retweeted_id",
			"retweeted_char_id", "retweeted_sina_uid", "retweeted_text", "retweeted_time",
			"retweeted_info_source", "at_uid", "quote_topic", "url" };

	/** Every key with the value key + suffix. */
	static JSONObject json(String[] keys, String suffix) throws Exception {
		// Because each value is its key plus the suffix, a getter's result shows which key it came
		// from: json(BASIC_KEYS, "-1") maps status_id to "status_id-1", so a field read from the
		// wrong key shows up at once.
		JSONObject json = new JSONObject();
		for (String key : keys) {
			json.put(key, key + suffix);
		}
		return json;
	}

	/** The same JSON, whatever the order of the keys. */
	static void same(JSONObject expected, JSONObject actual) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		// Both sides are reparsed into Jackson JsonNode trees, whose equals compares objects as
		// sets of pairs. Two objects with the same pairs in another order pass, while an extra key
		// such as an unexpected retweeted fails.
		assertEquals(mapper.readTree(expected.toString()), mapper.readTree(actual.toString()));
	}

	@Test
	void statusBasicInfoReadsAndWritesBack() throws Exception {
		JSONArray array = new JSONArray().put(json(BASIC_KEYS, "-1")).put(json(BASIC_KEYS, "-2"));
		List<StatusBasicInfo> list = StatusBasicInfo.constructSinaStatus(array);
		// One model per array element, in array order: the -1 record first, the -2 record second.
		assertEquals(2, list.size());
		assertEquals("status_id-1", list.get(0).getStatus_id());
		assertEquals("sina_name-2", list.get(1).getSina_name());
		assertEquals("is_retweeted-2", list.get(1).getIs_retweeted());
		// Writing back must give exactly the keys that were read, no more and no less.
		same(array.getJSONObject(1), list.get(1).toJSONObject());
		// An empty array yields an empty list rather than null.
		assertTrue(StatusBasicInfo.constructSinaStatus(new JSONArray()).isEmpty());
	}

	@Test
	void statusInfoReadsBothPartsAndWritesBack() throws Exception {
		JSONObject both = new JSONObject().put("basic", json(BASIC_KEYS, "-b")).put("retweeted", json(BASIC_KEYS, "-r"));
		JSONObject original = new JSONObject().put("basic", json(BASIC_KEYS, "-o"));
		List<StatusInfo> list = StatusInfo.constructStatusInfo(new JSONArray().put(both).put(original));
		assertEquals("text-b", list.get(0).getBasic().getText());
		assertEquals("status_id-r", list.get(0).getRetweeted().getStatus_id());
		// An entry without a retweeted object leaves that part null.
		assertNull(list.get(1).getRetweeted());
		same(both, list.get(0).toJSONObject());
		JSONObject written = list.get(1).toJSONObject();
		// The written form then omits the key instead of writing null, which keeps it equal to the
		// input.
		assertFalse(written.has("retweeted"));
		same(original, written);
		// The string constructor parses the written text again, closing the loop from model to
		// text and back to model.
		assertEquals("user_id-o", new StatusInfo(written.toString()).getBasic().getUser_id());
	}

	@Test
	void retweetedInfoMapsForwardByRole() throws Exception {
		// With an empty suffix each value equals its key name, so each assertion below reads as a
		// mapping from a forward key to a basic field.
		List<RetweetedInfo> list = RetweetedInfo.constructSinaForward(new JSONArray().put(json(FORWARD_KEYS, "")));
		StatusBasicInfo basic = list.get(0).getBasic();
		// The roles swap: the forward's retweeted_* fields become the basic status itself, while
		// its sina_* fields become the basic's retweeted_* fields.
		assertEquals("retweeted_id", basic.getStatus_id());
		assertEquals("retweeted_char_id", basic.getStatus_char_id());
		assertEquals("retweeted_sina_uid", basic.getUser_id());
		assertEquals("retweeted_text", basic.getText());
		assertEquals("retweeted_time", basic.getCreated_at());
		assertEquals("sina_id", basic.getRetweeted_status_id());
		assertEquals("sina_char_id", basic.getRetweeted_char_id());
		assertEquals("sina_uid", basic.getRetweeted_user_id());
		assertEquals("quote_topic", basic.getQuote_topic());
		// A field with no forward counterpart, such as source, stays null, and the written object
		// has no sina_name key at all.
		assertNull(basic.getSource());
		JSONObject written = basic.toJSONObject();
		assertEquals("sina_id", written.getString("retweeted_status_id"));
		assertFalse(written.has("sina_name"));
	}

	@Test
	void forwardReadsAndWritesBack() throws Exception {
		JSONArray array = new JSONArray().put(json(FORWARD_KEYS, "-1")).put(json(FORWARD_KEYS, "-2"));
		List<Forward> list = Forward.constructSinaForward(array);
		assertEquals(2, list.size());
		assertEquals("retweeted_id-1", list.get(0).getRetweeted_id());
		assertEquals("url-2", list.get(1).getUrl());
		same(array.getJSONObject(0), list.get(0).toJSONObject());
		// Feeding toJSONObject output to the JSONObject constructor restores the same fields.
		assertEquals("sina_char_id-2", new Forward(list.get(1).toJSONObject()).getSina_char_id());
	}

	@Test
	void nullsAndNumbersAreReadAsTheirText() throws Exception {
		// JSON null and numeric values replace strings here, to see how the models coerce them.
		JSONObject basic = json(BASIC_KEYS, "").put("thumbnail_pic", JSONObject.NULL).put("geo", JSONObject.NULL)
				.put("retweeted_count", 0).put("comments_count", 3);
		StatusInfo status = StatusInfo.constructStatusInfo(new JSONArray().put(new JSONObject().put("basic", basic))).get(0);
		// A JSON null is kept as the text "null", not as Java null, and a number as its decimal
		// text such as "0"; both are written back as strings.
		assertEquals("null", status.getBasic().getThumbnail_pic());
		assertEquals("0", status.getBasic().getRetweeted_count());
		JSONObject written = status.toJSONObject().getJSONObject("basic");
		assertEquals("null", written.getString("geo"));
		assertEquals("3", written.getString("comments_count"));
		JSONObject repost = json(FORWARD_KEYS, "").put("at_uid", JSONObject.NULL).put("retweeted_time", 1401314400);
		Forward forward = Forward.constructSinaForward(new JSONArray().put(repost)).get(0);
		assertEquals("null", forward.getAt_uid());
		// A large integer comes back as the same digits, read with getString on the written
		// object.
		assertEquals("1401314400", forward.toJSONObject().getString("retweeted_time"));
	}

	@Test
	void missingKeyFailsWholeList() throws Exception {
		JSONObject noGeo = json(BASIC_KEYS, "");
		noGeo.remove("geo");
		JSONObject noUrl = json(FORWARD_KEYS, "");
		noUrl.remove("url");
		// One bad record fails the whole call with HoneybeeapiException, whether it comes first or
		// last, and no partial list is returned.
		assertThrows(HoneybeeapiException.class, () -> StatusBasicInfo
				.constructSinaStatus(new JSONArray().put(json(BASIC_KEYS, "")).put(noGeo)));
		// Here the second entry has only a retweeted part, and that part also lacks geo.
		assertThrows(HoneybeeapiException.class, () -> StatusInfo.constructStatusInfo(new JSONArray()
				.put(new JSONObject().put("basic", json(BASIC_KEYS, ""))).put(new JSONObject().put("retweeted", noGeo))));
		assertThrows(HoneybeeapiException.class, () -> Forward
				.constructSinaForward(new JSONArray().put(json(FORWARD_KEYS, "")).put(noUrl)));
		assertThrows(HoneybeeapiException.class,
				() -> RetweetedInfo.constructSinaForward(new JSONArray().put(noUrl).put(json(FORWARD_KEYS, ""))));
		// An array element that is not an object also fails.
		assertThrows(HoneybeeapiException.class, () -> Forward.constructSinaForward(new JSONArray().put("text")));
		// So does JSON text that does not parse.
		assertThrows(HoneybeeapiException.class, () -> new StatusInfo("{basic:"));
	}
}
