/*
 * Turns the site's relative or partial timestamps into Unix seconds as a decimal string, and gives
 * the current time in the same form; main runs one sample conversion.
 */
package com.st.honeybeeapi.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * Each branch builds a full "yyyy-MM-dd HH:mm:ss" string and then parses it; any number or
	 * parse failure returns the input unchanged. For example "5分钟前" gives the current time minus
	 * 300000 ms.
	 */
	public String weiboDate(String dateStr) {
		try {			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String weiboDate = "";
			long curTime = System.currentTimeMillis();

	
			if (dateStr.indexOf("秒前") != -1) {
				String second = dateStr.replace("秒前","");
			
				Date date2 = new Date(curTime - Integer.parseInt(second) * 1000L);
				weiboDate = sdf.format(date2);
			} else if (dateStr.indexOf("分钟前") != -1) {
				String minute = dateStr.replace("分钟前","");				
			
				Date date2 = new Date(curTime - Integer.parseInt(minute) * 60 * 1000L);
				weiboDate = sdf.format(date2);
			} else if (dateStr.indexOf("今天") != -1) {
				String minute = dateStr.replace("今天","");
				Date currentTime = new Date();
				String dateString = formatter.format(currentTime);

			
				// "今天 10:30" leaves " 10:30", so the result is today's date followed by "
				// 10:30:00".
				weiboDate = dateString + "" + minute + ":00";
			} else if (dateStr.indexOf("月") != -1) {				
				// "3月5日10:30" becomes "3-5 10:30" and then gets the current year prepended.
				dateStr = dateStr.replace("月", "-").replace("日", " ");

				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
			
				weiboDate = year + "-" + dateStr + ":00";
			} else {
				// Anything else is taken as an absolute "yyyy-MM-dd HH:mm" time that only needs
				// seconds appended.
				weiboDate = dateStr + ":00";
			}
			
			// Despite its name, this value holds seconds, not milliseconds.
			long millionSeconds = sdf.parse(weiboDate).getTime() / 1000;// 毫秒转换为秒

			return millionSeconds + "";

		} catch (Exception e) {
			return dateStr;
		}
	}

	public static String getCreateDate() {
		Date currentTime = new Date();

		long millionSeconds = currentTime.getTime() / 1000;// 毫秒转换为秒

		return millionSeconds + "";
	}
	
	public static void main(String args[]){
		
		DateUtil dateUtil = new DateUtil();
		System.out.println(dateUtil.weiboDate("1970-1-1 08:00"));
	}

}
