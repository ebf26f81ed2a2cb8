package com.ln.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 *智能生活 (卧室)
 *
 */
public class tn_sw_ws extends Activity {
	/**
	 * Toggle state for button0: 0 means the next click applies the first highlight pattern, 1
	 * means it applies the second.
	 */
	int modeIndex = 0;
	private TextView title_center_text;

	/** 本页的开关 */
	private final int[] buttonIds = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tn_sw_btn_ws);

		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("智能生活");

		findViewById(R.id.button0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pattern A: odd buttons orange, even ones white; pattern B is the inverse.
				// Repeated clicks alternate between the two.
				for (int k = 0; k < buttonIds.length; k++) {
					// With modeIndex 0, k = 0, 2, 4 (button1, 3, 5) turn orange and button2, 4, 6
					// turn white; with modeIndex 1 it is the reverse.
					boolean orange = (k % 2 == 0) == (modeIndex == 0);
					// Every id in buttonIds must be a CheckBox in tn_sw_btn_ws, or this cast
					// fails.
					CheckBox button = (CheckBox) findViewById(buttonIds[k]);
					button.setBackgroundResource(orange ? R.drawable.tn_sw_zjorange : R.drawable.tn_sw_zjwhite);
					button.setTextColor(getResources().getColor(orange ? R.color.font_orange_color : R.color.white1));
				}
				// Flipped only after repainting, so the next click applies the other pattern.
				modeIndex = (modeIndex == 0) ? 1 : 0;
			}
		});

		// 给返回按钮添加点击事件
		findViewById(R.id.include1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 添加软件盘的控制，让软件盘收回去
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// The window token comes from the clicked view; flag 0 means no extra hide
				// conditions.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				finish();
			}
		});
	}
}
