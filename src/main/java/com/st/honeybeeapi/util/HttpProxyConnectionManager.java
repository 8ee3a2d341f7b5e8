/*
 * Eager singleton built at class load. Its client runs on a pooling connection manager, so
 * concurrent requests can reuse connections. Every caller gets this one client, so anything put
 * into its params is seen by all of them.
 */
package com.st.honeybeeapi.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Hands out the one shared client for requests through a user's own proxy, which HttpUtil puts
 * into the client's params.
 */
@SuppressWarnings("deprecation")
public class HttpProxyConnectionManager {

	private static final HttpProxyConnectionManager instance = new HttpProxyConnectionManager();

	private final HttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());

	private HttpProxyConnectionManager() {
	}

	public static HttpProxyConnectionManager getInstance() {
		return instance;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}
}
