/*
 * Eager singleton: the instance and its client are built when the class loads. getHttpClient
 * returns that same client to every caller, so a setting changed on it affects them all.
 */
package com.st.honeybeeapi.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.SystemDefaultHttpClient;

/**
 * Hands out the one shared client for direct requests. It honours the JVM's proxy settings
 * (http.proxyHost, http.proxyPort) and leaves gzip bodies to HttpUtil.
 */
@SuppressWarnings("deprecation")
public class HttpConnectionManager {

	private static final HttpConnectionManager instance = new HttpConnectionManager();

	private final HttpClient httpClient = new SystemDefaultHttpClient();

	private HttpConnectionManager() {
	}

	public static HttpConnectionManager getInstance() {
		return instance;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}
}
