/*
 * Results that depend on the clock are checked against a window taken before and after the call
 * rather than an exact value; fixed dates are compared exactly.
 */
package com.st.honeybeeapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.st.honeybeeapi.util.DateUtil;

/**
 * DateUtil.weiboDate on each form of Weibo's time texts: Unix seconds as text, in local time.
 */
public class DateUtilTest {
	DateUtil dateUtil = new DateUtil();

	static long seconds(LocalDateTime time) {
		return time.atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	/** Seconds ago: between the truncated clock before and after the call, minus the offset. */
	void assertAgo(String text, long offset) {
		long before = System.currentTimeMillis() / 1000;
		long result = Long.parseLong(dateUtil.weiboDate(text));
		long after = System.currentTimeMillis() / 1000;
		// The clock can tick during the call, so any value in the window passes. For 5分钟前 with
		// before 1000 and after 1001, the result must be 700 or 701.
		assertTrue(result >= before - offset && result <= after - offset, text + " gave " + result);
	}

	@Test
	void relativeForms() {
		assertAgo("30秒前", 30);
		assertAgo("5分钟前", 300);
		assertAgo("90分钟前", 5400);
	}

	@Test
	void todayAndMonthDayForms() {
		LocalDate before = LocalDate.now();
		String today = dateUtil.weiboDate("今天 14:30");
		String monthDay = dateUtil.weiboDate("3月5日 09:07");
		LocalDate after = LocalDate.now();
		// Both dates are accepted in case midnight passes between the calls; the month-day form
		// takes the current year.
		assertTrue(List.of(seconds(before.atTime(14, 30)) + "", seconds(after.atTime(14, 30)) + "").contains(today));
		assertTrue(List.of(seconds(LocalDateTime.of(before.getYear(), 3, 5, 9, 7)) + "",
				seconds(LocalDateTime.of(after.getYear(), 3, 5, 9, 7)) + "").contains(monthDay));
	}

	@Test
	void fullDateAndUnreadable() {
		assertEquals(seconds(LocalDateTime.of(2013, 12, 12, 20, 20)) + "", dateUtil.weiboDate("2013-12-12 20:20"));
		// Single-digit months and days are read too.
		assertEquals(seconds(LocalDateTime.of(2012, 1, 2, 3, 4)) + "", dateUtil.weiboDate("2012-1-2 03:04"));
		assertEquals("刚刚", dateUtil.weiboDate("刚刚"));
		// Text that cannot be read, including a non-number before 分钟前, comes back unchanged.
		assertEquals("abc分钟前", dateUtil.weiboDate("abc分钟前"));
		assertEquals("", dateUtil.weiboDate(""));
	}
}
