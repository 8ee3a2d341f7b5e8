/*
 * Holds one account's login name and password, the session values SUS, SUE, SUP and USRHAWB, a
 * UID, an account type and an optional proxy host and port. PraiseBase passes the whole object,
 * including the proxy settings, into each HTTP request.
 */
package com.st.honeybeeapi.model;

public class User {
	private String weiboUserName;
	private String weiboPassword;
	private String UID;
	private String SUS;
	private String SUE;
	private String SUP;
	private String USRHAWB;
	private String weiboType;

	/**
	 * An empty host and port 0 are the defaults when no proxy is set. They are passed unchanged to
	 * the HTTP call in PraiseBase.
	 */
	private String proxyIP = "";
	private int proxyPort = 0;

	public String getSUS() {
		return SUS;
	}

	public void setSUS(String sUS) {
		SUS = sUS;
	}

	public String getSUE() {
		return SUE;
	}

	public void setSUE(String sUE) {
		SUE = sUE;
	}

	public String getSUP() {
		return SUP;
	}

	public void setSUP(String sUP) {
		SUP = sUP;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getWeiboType() {
		return weiboType;
	}

	public String getUSRHAWB() {
		return USRHAWB;
	}

	public void setUSRHAWB(String usrhawb) {
		USRHAWB = usrhawb;
	}

	public void setWeiboType(String weiboType) {
		this.weiboType = weiboType;
	}

	public String getWeiboUserName() {
		return weiboUserName;
	}

	public void setWeiboUserName(String weiboUserName) {
		this.weiboUserName = weiboUserName;
	}

	public String getWeiboPassword() {
		return weiboPassword;
	}

	public void setWeiboPassword(String weiboPassword) {
		this.weiboPassword = weiboPassword;
	}

	public String getProxyIP() {
		return proxyIP;
	}

	public void setProxyIP(String proxyIP) {
		this.proxyIP = proxyIP;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	/**
	 * Builds "SUS=…;SUE=…;SUP=…;wvr=5;USRHAWB=…" from the trimmed values, with a fixed wvr=5 pair.
	 * All four fields must be set first, because trim on a null field throws NullPointerException.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("SUS=" + SUS.trim());
		buf.append(";SUE=" + SUE.trim());
		buf.append(";SUP=" + SUP.trim());
		buf.append(";wvr=5");
		buf.append(";USRHAWB=" + USRHAWB.trim());
		return buf.toString();
	}
}
