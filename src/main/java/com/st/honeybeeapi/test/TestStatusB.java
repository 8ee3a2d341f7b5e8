/*
 * Shares TestStatus2.load's request and decoding, so only the parsing differs: it uses
 * TestStatusA.getStatusByReg instead of TestStatus1's.
 */
package com.st.honeybeeapi.test;

import java.util.List;

/**
 * Loads one pagebar slice of a liked-status page for TestStatusA and parses it with its patterns.
 */
public class TestStatusB {

	public static List<String> t2(String userId, String endId, String maxId, int page, int pagebar) throws Exception {
		return TestStatusA.getStatusByReg(TestStatus2.load(userId, endId, maxId, page, pagebar));
	}
}
