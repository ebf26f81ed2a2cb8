/*
 * ScrollView that passes each scroll change to one optional listener, with the new and old
 * horizontal and vertical offsets.
 */
package com.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的 ScrollView
 */
public class ScrollViewPlus extends ScrollView {

	private OnScrollChangedPlus onScrollChangedPlus;

	public ScrollViewPlus(Context context) {
		super(context);
	}

	public ScrollViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedPlus(OnScrollChangedPlus onScrollChangedPlus) {
		this.onScrollChangedPlus = onScrollChangedPlus;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The framework's own handling runs before the listener is told.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedPlus != null) {
			onScrollChangedPlus.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface OnScrollChangedPlus {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
