/*
 * Launch router: on the first run it stores a marker and opens the guide screen, and on later runs
 * it opens the index screen. In both cases it finishes itself, so back never returns to it.
 */
package com.ln.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.activity.base.BaseActivity;
import com.util.intent.IntentUtil;

public class MainActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_main);

		//判断是否为第一次打开应用
		SharedPreferences sp = getSharedPreferences("first",Context.MODE_PRIVATE);
		// Only whether the key exists is checked, so the stored true value itself is never read.
		if(!sp.contains("first")){
			sp.edit().putBoolean("first", true).commit();
			startActivity(IntentUtil.getOpenSingleTopIntent(this, GuideActivity.class));
			finish();
		}else{
			startActivity(IntentUtil.getOpenSingleTopIntent(this, IndexActivity.class));
			finish();
		}
		
	}

}
