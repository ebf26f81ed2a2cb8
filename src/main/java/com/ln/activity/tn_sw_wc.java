/*
 * Shows the smart-life screen: eight CheckBox buttons, a toggle button (button0) and a back
 * control. Each press of button0 sets a background drawable and a matching text colour on button1
 * through button8, choosing between two fixed patterns by modeIndex. The back control hides the
 * soft keyboard if it is active and then finishes the activity.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 *智能生活
 *
 */
public class tn_sw_wc extends Activity {
	/**
	 * Only 0 and 1 are reached through the toggle; starting at 0 means the first click applies the
	 * pattern in which button5 and button8 are orange.
	 */
	int modeIndex = 0;
	private TextView title_center_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tn_sw_btn_wc);
		
		
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		// The title is set in code rather than in the layout.
		title_center_text.setText("智能生活");
		
		findViewById(R.id.button0).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each click applies one of two complementary patterns to button1 through button8,
				// then flips modeIndex, so repeated clicks alternate.
				switch (modeIndex) {
				case 0:
					// Case 0 makes button5 and button8 orange and the other six white.
					findViewById(R.id.button1).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button1)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button2).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button2)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button3).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button3)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button4).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button4)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button5).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button5)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button6).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button6)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button7).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button7)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button8).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button8)).setTextColor(getResources().getColor(R.color.font_orange_color));
					//将状态设置为1
					modeIndex++;
					
					break;

				case 1:
					// Case 1 is the inverse of case 0: button1–4, 6 and 7 turn orange and button5
					// and button8 turn white.
					findViewById(R.id.button1).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button1)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button2).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button2)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button3).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button3)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button4).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button4)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button5).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button5)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button6).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button6)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button7).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button7)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button8).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button8)).setTextColor(getResources().getColor(R.color.white1));
					
					// Resetting to 0 rather than incrementing keeps modeIndex within the two handled
					// cases.
					modeIndex = 0;
					break;

				// Any other modeIndex value leaves the buttons unchanged and modeIndex where it
				// is.
				default:
					break;
				}
				
			}
		});
		
		// 给返回按钮添加点击事件
		findViewById(R.id.include1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 添加软件盘的控制，让软件盘收回去
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only when the input method is active, using the window
				// token of the clicked view.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// Finishing after the keyboard is hidden keeps it from staying on screen over the
				// previous activity.
				finish();
			}
		});
				
		

		
	}

}
