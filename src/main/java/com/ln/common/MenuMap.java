package com.ln.common;

import com.ln.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Menu code -> tile. The home page (IndexActivity), the floor buttons (FloorActivity) and the
 * property page (PropertyActivity) look their server codes up here; a code missing from the map
 * gives null.
 */
public class MenuMap {

	private static Map<String, MenuIndex> map;

	/**
	 * The map is built once on the first call, and every caller shares the same instance.
	 */
	public static synchronized Map<String, MenuIndex> getMap() {
		if (map == null) {
			Map<String, MenuIndex> m = new HashMap<String, MenuIndex>();
			// 首页
			put(m, "01", "新房", R.drawable.menu_fc);
			put(m, "02", "报修", R.drawable.menu_bx);
			put(m, "03", "公告", R.drawable.menu_msg);
			put(m, "10", "投诉", R.drawable.menu_ts);
			put(m, "11", "物业介绍", R.drawable.menu_wy);
			put(m, "222", "商城", R.drawable.menu_yx);
			put(m, "223", "更多", R.drawable.menu_more);
			put(m, "224", "旅游", R.drawable.menu_zy);
			// 楼盘按钮
			put(m, "05", "户型图", R.drawable.menu_hx);
			put(m, "06", "样板间", R.drawable.menu_yb);
			put(m, "07", "实景图", R.drawable.menu_real);
			put(m, "08", "配套设施", R.drawable.menu_pt);
			put(m, "09", "团购", R.drawable.menu_buy);
			// 物业
			put(m, "92", "物业电话", R.drawable.menu_tx);
			put(m, "94", "投诉", R.drawable.menu_ts);
			put(m, "95", "满意度调查", R.drawable.menu_my);
			put(m, "97", "物业介绍", R.drawable.menu_wy);
			put(m, "98", "报修", R.drawable.menu_bx);
			put(m, "99", "公告", R.drawable.menu_msg);
			map = m;
		}
		return map;
	}

	private static void put(Map<String, MenuIndex> m, String code, String name, int img) {
		// The tile stores its own code, so the key and getCode() always match.
		m.put(code, new MenuIndex(code, name, img));
	}
}
