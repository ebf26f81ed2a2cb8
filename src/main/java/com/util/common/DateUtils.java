/*
 * Timestamp and text-to-date helpers built on SimpleDateFormat in the default time zone.
 */
package com.util.common;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * 当前时间戳; fmt 不为空时按该格式截取 (如 "yyyy-MM-dd" 只保留到日)
	 */
	public static Timestamp getCurrentTimestamp(String fmt) {
		long now = System.currentTimeMillis();
		if (!StringUtils.isEmpty(fmt)) {
			// Formatting with fmt and parsing back drops fields fmt lacks: "yyyy-MM-dd" yields
			// today's local midnight; if parsing fails the full current time is kept.
			Date d = getStrDate(new SimpleDateFormat(fmt).format(new Date(now)), fmt);
			if (d != null) {
				now = d.getTime();
			}
		}
		return new Timestamp(now);
	}

	/**
	 * 按 pattern 解析文本, 解析失败返回 null
	 */
	public static Date getStrDate(String text, String pattern) {
		if (text == null || pattern == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
