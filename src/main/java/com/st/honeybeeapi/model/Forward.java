/*
 * Holds one forward record, read from a flat JSON object with twelve string keys, and writes it
 * back out as a JSONObject or as a readable string. constructSinaForward maps a JSONArray to a
 * list by passing each element to the JSONObject constructor, which reads every key through
 * constructJson. A missing key or a non-object element surfaces as a HoneybeeapiException that
 * wraps the JSONException, so one bad element fails the whole list.
 */
package com.st.honeybeeapi.model;

import com.st.honeybeeapi.exception.HoneybeeapiException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Forward {
	/**
	 * Every field, ids included, is kept as the string read from JSON; nothing is parsed into a
	 * number.
	 */
	private String sina_uid;
	private String sina_id;
	private String sina_char_id;
	private String retweeted_id;
	private String retweeted_char_id;
	private String retweeted_sina_uid;
	private String retweeted_text;
	private String retweeted_time;
	private String retweeted_info_source;
	private String at_uid;
	private String quote_topic;
	private String url;
	
	
	/**
	 * Pre-sizes the list to the array length; an empty array gives an empty list. Because the list
	 * is returned only after every element parses, callers never receive a partial list.
	 */
	public static List<Forward> constructSinaForward(JSONArray jsonArr)
	throws HoneybeeapiException {
		try {
			int size = jsonArr.length();
			List<Forward> forward = new ArrayList<Forward>(size);
			for (int i = 0; i < size; i++) {
				forward.add(new Forward(jsonArr.getJSONObject(i)));
			}
			return forward;
		} catch (JSONException jsone) {
			throw new HoneybeeapiException(jsone);
		}
	}
	
	/**
	 * constructJson from json
	 * @param json
	 * @throws HoneybeeapiException
	 */
	private void constructJson(JSONObject json) throws HoneybeeapiException {
		// All twelve keys are read with getString, so each one must be present. If a key is
		// missing, the fields assigned before it keep their values, but the constructor throws and
		// the object never reaches the caller.
		try {
			sina_uid = json.getString("sina_uid");
			sina_id = json.getString("sina_id");
			sina_char_id = json.getString("sina_char_id");
			retweeted_id = json.getString("retweeted_id");
			retweeted_char_id = json.getString("retweeted_char_id");
			retweeted_sina_uid = json.getString("retweeted_sina_uid");
			retweeted_text = json.getString("retweeted_text");
			retweeted_time = json.getString("retweeted_time");
			retweeted_info_source = json.getString("retweeted_info_source");
			at_uid = json.getString("at_uid");
			quote_topic = json.getString("quote_topic");
			url = json.getString("url");
		} catch (JSONException jsone) {
			throw new HoneybeeapiException(jsone);
		}
	}
	
	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public Forward(){};
	
	public Forward(JSONObject json) throws HoneybeeapiException{
		constructJson(json);
	}
	
	/**
	 * Gives a JSON-like form for logging: keys are unquoted, values are inserted without escaping,
	 * and a null field prints as null between quotes.
	 */
	public String toString(){
		return "{"
		       +"sina_uid:\""+sina_uid+"\""
		       +", sina_id:\""+sina_id+"\""
		       +", sina_char_id:\""+sina_char_id+"\""
		       +", retweeted_id:\""+retweeted_id+"\""
		       +", retweeted_char_id:\""+retweeted_char_id+"\""
		       +", retweeted_sina_uid:\""+retweeted_sina_uid+"\""
		       +", retweeted_text:\""+retweeted_text+"\""
		       +", retweeted_time:\""+retweeted_time+"\""
		       +", retweeted_info_source:\""+retweeted_info_source+"\"" 
		       +", at_uid:\""+at_uid+"\""
		       +", quote_topic:\""+quote_topic+"\""
		       +", url:\""+url+"\""
		       +"}";
	}
	
	/**
	 * Uses the same twelve key names that constructJson reads. Since org.json's put drops a key
	 * whose value is null, feeding the result back into new Forward(JSONObject) works only when
	 * every field is non-null.
	 */
	public JSONObject toJSONObject() throws JSONException{
		JSONObject object = new JSONObject();
		object.put("sina_uid",sina_uid);
		object.put("sina_id",sina_id);
		object.put("sina_char_id",sina_char_id);
		object.put("retweeted_id",retweeted_id);
		object.put("retweeted_char_id",retweeted_char_id);
		object.put("retweeted_sina_uid",retweeted_sina_uid);
		object.put("retweeted_text",retweeted_text);
		object.put("retweeted_time",retweeted_time);
		object.put("retweeted_info_source",retweeted_info_source);
		object.put("at_uid",at_uid);
		object.put("quote_topic",quote_topic);
		object.put("url",url);
		return object;
	}
	public String getSina_uid() {
		return sina_uid;
	}

	public void setSina_uid(String sina_uid) {
		this.sina_uid = sina_uid;
	}

	public String getSina_id() {
		return sina_id;
	}

	public void setSina_id(String sina_id) {
		this.sina_id = sina_id;
	}

	public String getSina_char_id() {
		return sina_char_id;
	}

	public void setSina_char_id(String sina_char_id) {
		this.sina_char_id = sina_char_id;
	}
	public String getRetweeted_id() {
		return retweeted_id;
	}
	public void setRetweeted_id(String retweeted_id) {
		this.retweeted_id = retweeted_id;
	}

	public String getRetweeted_sina_uid() {
		return retweeted_sina_uid;
	}
	public void setRetweeted_sina_uid(String retweeted_sina_uid) {
		this.retweeted_sina_uid = retweeted_sina_uid;
	}
	public String getRetweeted_char_id() {
		return retweeted_char_id;
	}
	public void setRetweeted_char_id(String retweeted_char_id) {
		this.retweeted_char_id = retweeted_char_id;
	}
	public String getRetweeted_text() {
		return retweeted_text;
	}
	public void setRetweeted_text(String retweeted_text) {
		this.retweeted_text = retweeted_text;
	}
	public String getRetweeted_time() {
		return retweeted_time;
	}
	public void setRetweeted_time(String retweeted_time) {
		this.retweeted_time = retweeted_time;
	}
	public String getRetweeted_info_source() {
		return retweeted_info_source;
	}
	public void setRetweeted_info_source(String retweeted_info_source) {
		this.retweeted_info_source = retweeted_info_source;
	}

	public String getAt_uid() {
		return at_uid;
	}

	public void setAt_uid(String at_uid) {
		this.at_uid = at_uid;
	}

	public String getQuote_topic() {
		return quote_topic;
	}

	public void setQuote_topic(String quote_topic) {
		this.quote_topic = quote_topic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
