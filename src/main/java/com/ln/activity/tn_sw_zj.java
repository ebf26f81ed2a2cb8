/*
 * Shows a screen with a fixed title, where each tap on button0 alternates eleven checkbox-style
 * buttons between two complementary orange/white highlight patterns. A tap on include1 closes the
 * screen. The only shared state is modeIndex, which records which pattern the next tap on button0
 * applies.
 */
package com.ln.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

public class tn_sw_zj extends Activity {
	/**
	 * Looked up once in onCreate and given the screen title. It is not touched again.
	 */
	private TextView title_center_text;
	/**
	 * Selects the pattern for the next button0 tap. The listener keeps it at 0 or 1 by stepping 0
	 * to 1 and resetting 1 to 0.
	 */
	int modeIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must define title_center_text, include1 and button0 through button11. button1
		// to button11 must be CheckBox views, or the casts in the click handler throw
		// ClassCastException.
		setContentView(R.layout.tn_sw_btn_zj);
		this.title_center_text = ((TextView) findViewById(R.id.title_center_text));
		this.title_center_text.setText("智能生活");

		// Until the first tap, the buttons keep whatever look the layout gives them. The pattern
		// only changes when button0 is clicked.
		findViewById(R.id.button0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click toggles which buttons are highlighted orange and which are white
				switch (modeIndex) {
				// With modeIndex 0, buttons 1, 2, 3, 7 and 9 get the orange background and orange
				// text. Buttons 4, 5, 6, 8, 10 and 11 get the white background and white text.
				case 0:
					findViewById(R.id.button1).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button1)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button2).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button2)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button3).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button3)).setTextColor(getResources().getColor(R.color.font_orange_color));
					
					findViewById(R.id.button4).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button4)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button5).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button5)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button6).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button6)).setTextColor(getResources().getColor(R.color.white1));
					
					findViewById(R.id.button7).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button7)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button8).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button8)).setTextColor(getResources().getColor(R.color.white1));
					
					findViewById(R.id.button9).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button9)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button10).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button10)).setTextColor(getResources().getColor(R.color.white1));
					
					findViewById(R.id.button11).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button11)).setTextColor(getResources().getColor(R.color.white1));
					
					// This moves modeIndex from 0 to 1, so the next tap takes the second branch.
					modeIndex++;
					break;
				// This branch is the exact inverse of case 0. Buttons 4, 5, 6, 8, 10 and 11 turn
				// orange, and buttons 1, 2, 3, 7 and 9 turn white. Every button therefore flips on
				// each tap.
				case 1:
					findViewById(R.id.button1).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button1)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button2).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button2)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button3).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button3)).setTextColor(getResources().getColor(R.color.white1));
					
					findViewById(R.id.button4).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button4)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button5).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button5)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button6).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button6)).setTextColor(getResources().getColor(R.color.font_orange_color));
					
					findViewById(R.id.button7).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button7)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button8).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button8)).setTextColor(getResources().getColor(R.color.font_orange_color));
					
					findViewById(R.id.button9).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox) findViewById(R.id.button9)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button10).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button10)).setTextColor(getResources().getColor(R.color.font_orange_color));
					
					findViewById(R.id.button11).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox) findViewById(R.id.button11)).setTextColor(getResources().getColor(R.color.font_orange_color));
					
					// Resetting to 0, rather than incrementing, keeps the value in the 0..1 range.
					// As a result, taps alternate between the two patterns indefinitely.
					modeIndex = 0;
					break;

				// A modeIndex outside 0 and 1 changes no views and is never reset. Because the
				// field is package-visible, such a value would leave button0 with no effect.
				default:
					break;
				}

			}
		});

		// Tapping include1 leaves the screen.
		findViewById(R.id.include1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
				// The keyboard is hidden only when the input method reports being active. The hide
				// call uses the tapped view's window token.
				if (imm.isActive())
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				// The activity is finished after the keyboard handling, whether or not the
				// keyboard was shown.
				finish();
			}
		});
	}
}
