/*
 * Checked exception used to wrap failures, such as the JSONException that the model parsers catch,
 * and it can carry a numeric status code. Only the two constructors that take an int set that
 * code; every other constructor leaves it at the default.
 */
package com.st.honeybeeapi.exception;

/**
 * A class that represents the exception occurred when handling HoneybeeapiService.
 */
public class HoneybeeapiException extends Exception {

	/**
	 * -1 means no status code was given; getStatusCode returns it unchanged in that case.
	 */
	private int statusCode = -1;

	private static final long serialVersionUID = -2623309261327598087L;

	public HoneybeeapiException(String msg) {
		super(msg);
	}

	public HoneybeeapiException(Exception cause) {
		super(cause);
	}

	public HoneybeeapiException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}

	public HoneybeeapiException(String msg, Exception cause) {
		super(msg, cause);
	}

	public HoneybeeapiException(String msg, Exception cause, int statusCode) {
		super(msg, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return this.statusCode;
	}
}
