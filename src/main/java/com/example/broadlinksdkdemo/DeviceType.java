/*
 * Holds one public, non-final static string field whose value is "A1".
 */
package com.example.broadlinksdkdemo;

/**
 * DeviceType
 */
public class DeviceType {
	public static String A1="A1";

}
