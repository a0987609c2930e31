package com.cytanix.tools;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具，时间选择器用 yyyy-MM-dd HH:mm 格式
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

	private static final String SELECTOR_FORMAT = "yyyy-MM-dd HH:mm";

	/**
	 * 毫秒时间戳转为 yyyy-MM-dd
	 */
	public static String times2Date(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time)));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/**
	 * 查询的起始时间：三年前的今天
	 */
	public static String getStartTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, -3);
		return new SimpleDateFormat(SELECTOR_FORMAT).format(calendar.getTime());
	}

	/**
	 * 查询的结束时间：现在
	 */
	public static String getEndTime() {
		return new SimpleDateFormat(SELECTOR_FORMAT).format(new Date());
	}

	/**
	 * 本月第一天 00:00
	 */
	public static String startMonthTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		return new SimpleDateFormat(SELECTOR_FORMAT).format(calendar.getTime());
	}

	/**
	 * 一年后那个月的最后一天 23:59
	 */
	public static String endMonthTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, 1);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		return new SimpleDateFormat(SELECTOR_FORMAT).format(calendar.getTime());
	}

	/**
	 * 有效期是否未过：yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm 或 yyyy-MM-dd（当天有效）
	 */
	public static boolean getTime(String validTime) {
		if (validTime == null) {
			return false;
		}
		String time = validTime.trim();
		Date end;
		try {
			if (time.length() > 16) {
				end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
			} else if (time.length() > 10) {
				end = new SimpleDateFormat(SELECTOR_FORMAT).parse(time);
			} else {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				end = calendar.getTime();
			}
		} catch (ParseException e) {
			return false;
		}
		return end.after(new Date());
	}
}
