/*
 * Pairs a status with the status it retweets, each held as an optional StatusBasicInfo under the
 * keys basic and retweeted. An instance can be built from a JSONObject, from a JSON string, or per
 * element of a JSONArray through constructStatusInfo. toJSONObject writes back only the parts that
 * are present.
 */
package com.st.honeybeeapi.model;

import com.st.honeybeeapi.exception.HoneybeeapiException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatusInfo {
	private StatusBasicInfo basic;
	private StatusBasicInfo retweeted;

	/**
	 * Builds one StatusInfo per array element. A JSONException from a non-object element is
	 * wrapped, and an exception from a single element ends the whole call.
	 */
	public static List<StatusInfo> constructStatusInfo(JSONArray jsonArr)
			throws HoneybeeapiException {
		try {
			int size = jsonArr.length();
			List<StatusInfo> status = new ArrayList<StatusInfo>(size);
			for (int i = 0; i < size; i++) {
				status.add(new StatusInfo(jsonArr.getJSONObject(i)));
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
		try {
			// isNull is true both when the key is absent and when it holds JSON null, so either
			// case leaves the part null instead of throwing. A part that is present must still
			// contain every key StatusBasicInfo reads.
			if (!json.isNull("basic"))
				basic = new StatusBasicInfo(json.getJSONObject("basic"));
			if (!json.isNull("retweeted"))
				retweeted = new StatusBasicInfo(json.getJSONObject("retweeted"));
		} catch (JSONException jsone) {
			throw new HoneybeeapiException(jsone);
		}
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject object = new JSONObject();

		// Null parts are skipped, so the output mirrors constructJson, which treats an absent key
		// as an absent part.
		if (basic != null)
			object.put("basic", basic.toJSONObject());
		if (retweeted != null)
			object.put("retweeted", retweeted.toJSONObject());
		return object;
	}

	public StatusInfo() {
	}

	public StatusInfo(JSONObject json) throws HoneybeeapiException {
		constructJson(json);
	}
	
	/**
	 * A malformed string fails in the JSONObject parser and is rethrown wrapped. A
	 * HoneybeeapiException from constructJson is not a JSONException, so it passes through as is.
	 */
	public StatusInfo(String str) throws HoneybeeapiException {
		try {
			JSONObject json = new JSONObject(str);
			constructJson(json);
		} catch (JSONException e) {
			throw new HoneybeeapiException(e);
		}
	}

	public StatusBasicInfo getBasic() {
		return basic;
	}

	public void setBasic(StatusBasicInfo basic) {
		this.basic = basic;
	}

	public StatusBasicInfo getRetweeted() {
		return retweeted;
	}

	public void setRetweeted(StatusBasicInfo retweeted) {
		this.retweeted = retweeted;
	}

}
