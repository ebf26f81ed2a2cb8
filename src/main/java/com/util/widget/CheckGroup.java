/*
 * LinearLayout subclass with only the code and XML constructors, adding no behaviour of its own.
 */
package com.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底部菜单的容器
 */
public class CheckGroup extends LinearLayout {

	public CheckGroup(Context context) {
		super(context);
	}

	public CheckGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
