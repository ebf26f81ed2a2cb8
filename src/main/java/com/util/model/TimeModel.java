/*
 * Plain mutable holder for a picked date and time (year, month, day of month, weekday, hour and
 * minute), each an int that is read and written through getters and setters with no range checks
 * or conversion.
 */
package com.util.model;

/**
 * 时间选择用的年月日、星期、时分
 */
public class TimeModel {

	private int year;

	private int month;

	private int date;

	private int week;

	private int hour;

	private int mins;

	/**
	 * No-argument constructor leaves every field at 0 until the setters fill it.
	 */
	public TimeModel() {
		super();
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMins() {
		return mins;
	}

	public void setMins(int mins) {
		this.mins = mins;
	}
}
