package com.util.common;

/**
 * Shared string constants compared against status values elsewhere.
 */
public class Constants {
	
	
	
	/** Status of Success */
	public static final String STATUS_SUCCESS = "SUCCESS";

	
}
