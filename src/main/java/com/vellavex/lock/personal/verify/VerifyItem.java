/*
 * Pairs a view id with the regex its text must fully match and the message shown on failure.
 */
package com.vellavex.lock.personal.verify;

public class VerifyItem {

	int viewId;
	String regex;
	String message;

	public VerifyItem(int v, String r, String m) {
		viewId = v;
		regex = r;
		message = m;
	}
}
