package com.ln.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Floor image type -> tab label. "0" is the floor's own cover; 1-5 are the FLOOR_INFO types
 * (the same order as the floor buttons 05-09). Types not in the map are not shown.
 */
public class MenuFloor {

	private static Map<String, String> map;

	/**
	 * The map is built once on the first call; synchronized keeps concurrent first calls from
	 * building two. All callers share the same instance.
	 */
	public static synchronized Map<String, String> getMap() {
		if (map == null) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("0", "效果图");
			m.put("1", "户型图");
			m.put("2", "样板间");
			m.put("3", "实景图");
			m.put("4", "配套设施");
			m.put("5", "团购");
			map = m;
		}
		return map;
	}
}
