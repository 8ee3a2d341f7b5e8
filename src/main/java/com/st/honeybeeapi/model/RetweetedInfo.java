/*
 * Reads the same flat forward JSON that Forward reads, but maps it into a StatusBasicInfo seen
 * from the retweeting post. The retweeted_* keys become the status's own id, author, text and
 * time, and the sina_* keys become its link to the post it retweets. constructSinaForward builds
 * one instance per array element.
 */
package com.st.honeybeeapi.model;

import com.st.honeybeeapi.exception.HoneybeeapiException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RetweetedInfo {
	private StatusBasicInfo basic;	

	/**
	 * Pre-sizes the list to the array length. A JSONException in any element aborts the whole list
	 * and is rethrown wrapped.
	 */
	public static List<RetweetedInfo> constructSinaForward(JSONArray jsonArr)
			throws HoneybeeapiException {
		try {
			int size = jsonArr.length();
			List<RetweetedInfo> forward = new ArrayList<RetweetedInfo>(size);
			for (int i = 0; i < size; i++) {
				forward.add(new RetweetedInfo(jsonArr.getJSONObject(i)));
			}
			return forward;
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
		try {

			// A fresh StatusBasicInfo is built on each parse. Fields with no source key, such as
			// sina_name, source, the counts, geo and is_retweeted, stay null. The
			// retweeted_info_source key is not read.
			basic = new StatusBasicInfo();
			basic.setStatus_id(json.getString("retweeted_id"));
			basic.setStatus_char_id(json.getString("retweeted_char_id"));
			basic.setUser_id(json.getString("retweeted_sina_uid"));
			basic.setText(json.getString("retweeted_text"));
			basic.setCreated_at(json.getString("retweeted_time"));
			basic.setAt_uid(json.getString("at_uid"));
			basic.setQuote_topic(json.getString("quote_topic"));
			basic.setUrl(json.getString("url"));
			// the retweeted side points at the original sina status
			basic.setRetweeted_status_id(json.getString("sina_id"));
			basic.setRetweeted_char_id(json.getString("sina_char_id"));
			basic.setRetweeted_user_id(json.getString("sina_uid"));

		} catch (JSONException jsone) {
			throw new HoneybeeapiException(jsone);
		}
	}
	
	public RetweetedInfo() {
	}

	public RetweetedInfo(JSONObject json) throws HoneybeeapiException {
		constructJson(json);
	}
	public StatusBasicInfo getBasic() {
		return basic;
	}

	public void setBasic(StatusBasicInfo basic) {
		this.basic = basic;
	}
	
}
