/*
 * Flat model of one status: its own ids, author, text, picture, source, time, counts and geo, the
 * ids of the status it retweets, and mention, link and topic fields. Every value is a string. It
 * is filled either from a JSON object whose keys match the field names, through
 * constructSinaStatus or the JSONObject constructor, or field by field through the setters, as
 * RetweetedInfo does. toJSONObject writes back the same eighteen keys that constructJson reads.
 */
package com.st.honeybeeapi.model;

import com.st.honeybeeapi.exception.HoneybeeapiException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatusBasicInfo {
	private String user_id;
	private String sina_name;
	private String status_id;
	private String status_char_id;
	private String text;
	private String thumbnail_pic;
	private String source;
	private String created_at;
	/**
	 * The counts are kept as strings exactly as read; nothing in this class converts them to
	 * numbers.
	 */
	private String retweeted_count;
	private String comments_count;
	private String geo;
	/**
	 * These three fields point at the status that this one retweets. RetweetedInfo fills them from
	 * the sina_id, sina_char_id and sina_uid keys.
	 */
	private String retweeted_status_id;
	private String retweeted_char_id;
	private String retweeted_user_id;

	/**
	 * A string flag, not a boolean. RetweetedInfo never sets it, so it stays null on objects built
	 * there.
	 */
	private String is_retweeted;
	private String at_uid;
	private String url;
	private String quote_topic;

	/**
	 * One instance per array element, in array order; an empty array gives an empty list. The
	 * first element that is not an object, or that lacks a key, aborts the whole call with a
	 * wrapped JSONException.
	 */
	public static List<StatusBasicInfo> constructSinaStatus(JSONArray jsonArr)
			throws HoneybeeapiException {
		try {
			int size = jsonArr.length();
			List<StatusBasicInfo> status = new ArrayList<StatusBasicInfo>(size);
			for (int i = 0; i < size; i++) {
				status.add(new StatusBasicInfo(jsonArr.getJSONObject(i)));
			}
			return status;
		} catch (JSONException jsone) {
			throw new HoneybeeapiException(jsone);
		}
	}

	/**
	 * constructJson from json
	 * 
	 * @param json
	 * @throws HoneybeeapiException
	 */
	private void constructJson(JSONObject json) throws HoneybeeapiException {
		// All eighteen keys are read with getString, so every one must be present, even for a
		// status that is not a retweet. If a key is missing, the fields set before it keep their
		// values, but the constructor throws.
		try {
			user_id = json.getString("user_id");
			sina_name = json.getString("sina_name");
			status_id = json.getString("status_id");
			text = json.getString("text");
			thumbnail_pic = json.getString("thumbnail_pic");
			source = json.getString("source");
			created_at = json.getString("created_at");
			retweeted_count = json.getString("retweeted_count");
			comments_count = json.getString("comments_count");
			geo = json.getString("geo");

			retweeted_status_id = json.getString("retweeted_status_id");
			retweeted_char_id = json.getString("retweeted_char_id");
			retweeted_user_id = json.getString("retweeted_user_id");

			is_retweeted = json.getString("is_retweeted");
			at_uid = json.getString("at_uid");
			url = json.getString("url");
			quote_topic = json.getString("quote_topic");

			status_char_id = json.getString("status_char_id");
		} catch (JSONException jsone) {
			throw new HoneybeeapiException(jsone);
		}
	}

	public StatusBasicInfo() {
	}

	/**
	 * Delegates to constructJson; a failure there propagates as the HoneybeeapiException it
	 * throws.
	 */
	public StatusBasicInfo(JSONObject json) throws HoneybeeapiException {
		constructJson(json);
	}

	/**
	 * A log-style string with unquoted keys and unescaped values. It leaves out sina_name and
	 * is_retweeted, so it is not a full dump of the object.
	 */
	public String toString() {
		return "{" + "user_id:\"" + user_id + "\"" + ", status_id:\""
				+ status_id + "\"" + ", status_char_id:\"" + status_char_id
				+ "\"" + ", text:\"" + text + "\"" + ", thumbnail_pic:\""
				+ thumbnail_pic + "\"" + ", source:\"" + source + "\""
				+ ", created_at:\"" + created_at + "\"" + ", retweeted_count:\""
				+ retweeted_count + "\"" + ", comments_count:\""
				+ comments_count + "\"" + ", geo:\"" + geo + "\""
				+ ", retweeted_status_id:\"" + retweeted_status_id + "\""
				+ ", retweeted_char_id:\"" + retweeted_char_id + "\""
				+ ", retweeted_user_id:\"" + retweeted_user_id + "\""

				+ ", at_uid:\"" + at_uid + "\"" + ", url:\"" + url + "\""
				+ ", quote_topic:\"" + quote_topic + "\"" +

				"}";
	}

	/**
	 * Writes the same eighteen keys that constructJson reads. Because org.json's put drops a key
	 * whose value is null, the result parses back through the JSON constructor only when no field
	 * is null.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("user_id", user_id);
		object.put("sina_name", sina_name);
		object.put("status_id", status_id);
		object.put("text", text);

		object.put("thumbnail_pic", thumbnail_pic);
		object.put("source", source);
		object.put("created_at", created_at);
		object.put("retweeted_count", retweeted_count);

		object.put("comments_count", comments_count);
		object.put("geo", geo);
		object.put("retweeted_status_id", retweeted_status_id);
		object.put("retweeted_char_id", retweeted_char_id);

		object.put("retweeted_user_id", retweeted_user_id);

		object.put("at_uid", at_uid);
		object.put("url", url);

		object.put("is_retweeted", is_retweeted);
		object.put("quote_topic", quote_topic);
		object.put("status_char_id", status_char_id);

		return object;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getSina_name() {
		return sina_name;
	}

	public void setSina_name(String sina_name) {
		this.sina_name = sina_name;
	}

	public String getStatus_id() {
		return status_id;
	}

	public void setStatus_id(String status_id) {
		this.status_id = status_id;
	}

	public String getStatus_char_id() {
		return status_char_id;
	}

	public void setStatus_char_id(String status_char_id) {
		this.status_char_id = status_char_id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getRetweeted_count() {
		return retweeted_count;
	}

	public void setRetweeted_count(String retweeted_count) {
		this.retweeted_count = retweeted_count;
	}

	public String getComments_count() {
		return comments_count;
	}

	public void setComments_count(String comments_count) {
		this.comments_count = comments_count;
	}

	public String getGeo() {
		return geo;
	}

	public void setGeo(String geo) {
		this.geo = geo;
	}

	public String getRetweeted_status_id() {
		return retweeted_status_id;
	}

	public void setRetweeted_status_id(String retweeted_status_id) {
		this.retweeted_status_id = retweeted_status_id;
	}

	public String getRetweeted_char_id() {
		return retweeted_char_id;
	}

	public void setRetweeted_char_id(String retweeted_char_id) {
		this.retweeted_char_id = retweeted_char_id;
	}

	public String getRetweeted_user_id() {
		return retweeted_user_id;
	}

	public void setRetweeted_user_id(String retweeted_user_id) {
		this.retweeted_user_id = retweeted_user_id;
	}

	public String getIs_retweeted() {
		return is_retweeted;
	}

	public void setIs_retweeted(String is_retweeted) {
		this.is_retweeted = is_retweeted;
	}

	public String getAt_uid() {
		return at_uid;
	}

	public void setAt_uid(String at_uid) {
		this.at_uid = at_uid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getQuote_topic() {
		return quote_topic;
	}

	public void setQuote_topic(String quote_topic) {
		this.quote_topic = quote_topic;
	}

}
