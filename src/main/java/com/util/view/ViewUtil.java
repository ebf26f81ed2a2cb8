/*
 * Static helpers for Android views. One finds an activity's content root; the other sizes a
 * ListView to the full height of its rows so it can sit inside a scrolling parent.
 */
package com.util.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 视图工具
 */
public class ViewUtil {

	/**
	 * activity 窗口的内容根视图 (android.R.id.content), 取不到时返回 decorView
	 */
	public static View getRootView(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		View content = decor.findViewById(android.R.id.content);
		return content != null ? content : decor;
	}

	/**
	 * 按所有行的高度设置 ListView 的高度 (放在 ScrollView 中时用)
	 */
	public static void setListViewHeight(BaseAdapter adapter, ListView listView) {
		if (adapter == null || listView == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED on both axes, so each row, built fresh with no
			// convertView, reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		if (totalHeight > 0) {
			totalHeight += 10;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows. For example, 3 rows of 50 px with a 2 px divider give
		// 150 + 10 + 2*2 = 164 px, and zero rows give 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
		listView.setLayoutParams(params);
	}
}
