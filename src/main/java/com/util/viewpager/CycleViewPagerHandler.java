/*
 * Handler subclass that keeps the Context it was built with and adds no message handling.
 */
package com.util.viewpager;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	
	Context context;
	
	public CycleViewPagerHandler(Context context){
		this.context = context;
	}
}
