/*
 * Reads typed values from a JSONObject without throwing. Each getter returns a default (an empty
 * string, 0 or 0.0) when the key is absent, or when reading the value as that type throws a
 * JSONException, whose stack trace is then printed.
 */
package com.util.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtility {
	public static String getString(JSONObject cur_json,String key){
		String cur_string = "";
		if(cur_json.has(key)){
			try {
				cur_string = cur_json.getString(key);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return cur_string;
	}
	public static int getInt(JSONObject cur_json,String key){
		int cur_int =0;
		if(cur_json.has(key)){
			try {
				cur_int = cur_json.getInt(key);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return cur_int;
	}
	public static double getDouble(JSONObject cur_json,String key){
		double cur_double=0.0;
		if(cur_json.has(key)){
			try {
				cur_double = cur_json.getDouble(key);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return cur_double;
	}
	
}
