/*
 * Builds, once and lazily, a shared map from weather description text to a weather drawable id.
 * Many descriptions share one icon; for example, all six fog grades map to weather_wu.
 */
package com.ln.common;

import com.ln.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * AMap live weather text -> weather icon. Texts not in the map fall back to weather_wanneng at
 * the caller.
 */
public class Weather {

	private static Map<String, Integer> map;

	/**
	 * synchronized so that concurrent first calls build the map only once. The field is assigned
	 * only after every entry is added, so no caller sees a partly filled map.
	 */
	public static synchronized Map<String, Integer> getMap() {
		if (map == null) {
			// Lookups need the exact text: "小雨" finds weather_xiaoyu, but "小雨 " with a trailing
			// space finds nothing.
			Map<String, Integer> m = new HashMap<String, Integer>();
			m.put("晴", R.drawable.weather_qing);
			m.put("少云", R.drawable.weather_duoyun);
			m.put("晴间多云", R.drawable.weather_duoyun);
			m.put("多云", R.drawable.weather_duoyun);
			m.put("阴", R.drawable.weather_yin);
			m.put("阵雨", R.drawable.weather_zhenyu);
			m.put("强阵雨", R.drawable.weather_zhenyu);
			m.put("雷阵雨", R.drawable.weather_leizhenyu);
			m.put("强雷阵雨", R.drawable.weather_leizhenyu);
			m.put("雷阵雨并伴有冰雹", R.drawable.weather_bingbao);
			m.put("冰雹", R.drawable.weather_bingbao);
			m.put("雨", R.drawable.weather_xiaoyu);
			m.put("小雨", R.drawable.weather_xiaoyu);
			m.put("毛毛雨/细雨", R.drawable.weather_xiaoyu);
			m.put("中雨", R.drawable.weather_zhongyu);
			// A range text takes the icon of its heavier end: 小雨-中雨 uses weather_zhongyu, 中雨-大雨
			// uses weather_dayu and 大雨-暴雨 uses weather_baoyu.
			m.put("小雨-中雨", R.drawable.weather_zhongyu);
			m.put("大雨", R.drawable.weather_dayu);
			m.put("中雨-大雨", R.drawable.weather_dayu);
			m.put("暴雨", R.drawable.weather_baoyu);
			m.put("大暴雨", R.drawable.weather_baoyu);
			m.put("特大暴雨", R.drawable.weather_baoyu);
			m.put("大雨-暴雨", R.drawable.weather_baoyu);
			m.put("极端降雨", R.drawable.weather_baoyu);
			m.put("冻雨", R.drawable.weather_yujiaxue);
			m.put("雨夹雪", R.drawable.weather_yujiaxue);
			m.put("阵雨夹雪", R.drawable.weather_yujiaxue);
			m.put("雨雪天气", R.drawable.weather_yujiaxue);
			m.put("雪", R.drawable.weather_xiaoxue);
			m.put("阵雪", R.drawable.weather_xiaoxue);
			m.put("小雪", R.drawable.weather_xiaoxue);
			m.put("中雪", R.drawable.weather_zhongxue);
			m.put("小雪-中雪", R.drawable.weather_zhongxue);
			m.put("大雪", R.drawable.weather_daxue);
			m.put("中雪-大雪", R.drawable.weather_daxue);
			m.put("暴雪", R.drawable.weather_baofengxue);
			m.put("大雪-暴雪", R.drawable.weather_baofengxue);
			m.put("浮尘", R.drawable.weather_fuchen);
			m.put("扬沙", R.drawable.weather_yangsha);
			m.put("沙尘暴", R.drawable.weather_shachenbao);
			m.put("强沙尘暴", R.drawable.weather_shachenbao);
			m.put("龙卷风", R.drawable.weather_longjuanfeng);
			m.put("台风", R.drawable.weather_taifeng);
			m.put("飓风", R.drawable.weather_taifeng);
			m.put("雾", R.drawable.weather_wu);
			m.put("浓雾", R.drawable.weather_wu);
			m.put("强浓雾", R.drawable.weather_wu);
			m.put("大雾", R.drawable.weather_wu);
			m.put("特强浓雾", R.drawable.weather_wu);
			m.put("轻雾", R.drawable.weather_wu);
			m.put("霾", R.drawable.weather_mai);
			m.put("中度霾", R.drawable.weather_mai);
			m.put("重度霾", R.drawable.weather_mai);
			m.put("严重霾", R.drawable.weather_mai);
			map = m;
		}
		// Every caller gets the same mutable HashMap, so an entry put by one caller is seen by all
		// later lookups.
		return map;
	}
}
