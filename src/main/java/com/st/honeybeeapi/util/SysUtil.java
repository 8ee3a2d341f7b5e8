/*
 * Static state shared by the whole service. configFile is filled by an instance call to
 * loadConfigFile and read directly elsewhere, and one fixed pool is handed to every caller.
 */
package com.st.honeybeeapi.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The service's settings, its shared thread pool and small text helpers.
 */
public class SysUtil {

	public static Properties configFile = new Properties();

	/**
	 * At most thirty threads; getPool returns this same pool to every caller, so tasks from all
	 * callers queue together.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(30);

	/**
	 * Reads config/honeybeeapi.properties from the classpath into configFile.
	 */
	public void loadConfigFile() {
		InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream("config/honeybeeapi.properties");
		try {
			configFile.load(inputStream);
			inputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public static ExecutorService getPool() {
		return pool;
	}

	/**
	 * The entries of the table as an array sorted by key.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map.Entry[] getSortedHashtable(Hashtable table) {
		Map.Entry[] entries = (Map.Entry[]) table.entrySet().toArray(new Map.Entry[0]);
		// Sorts by each key's toString, so keys order as text: 10 comes before 9.
		Arrays.sort(entries, Comparator.comparing(entry -> entry.getKey().toString()));
		return entries;
	}

	/**
	 * The text with its HTML tags removed.
	 */
	public String Html2Text(String html) {
		// Drops everything from a < to the next >, so a<b>c</b> gives ac; entities such as &amp;
		// are left unchanged.
		return html.replaceAll("<[^>]*>", "");
	}
}
