/*
 * Two-tab segmented control built entirely in code: a horizontal LinearLayout holding two
 * equal-width TextViews, with the left one selected at start. Clicks go through segTvLeftSel and
 * segTvRightSel. These move the selected state between the tabs and call the listener with
 * position 0 or 1, but only when the selection actually changes. Text colors come from a color
 * state list, so the selected state drives the look. setBackgroundResource2 swaps in an alternate
 * set of backgrounds, padding and colors.
 */
package com.util.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ln.activity.R;

import org.xmlpull.v1.XmlPullParser;

public class SegmentView extends LinearLayout {

	private TextView segTvLeft;
	private TextView segTvRight;
	
	/**
	 * 0 for the left tab and 1 for the right; it starts at 0, matching the left tab being selected
	 * in init.
	 */
	private int selectIndex;
	
	private OnSegmentViewClickListener listener;
	
	public SegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public SegmentView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		
		segTvLeft = new TextView(getContext());
		segTvRight = new TextView(getContext());
		
		// Zero width with weight 1 splits the row's width equally between the two tabs.
		segTvLeft.setLayoutParams(new LayoutParams(0,LayoutParams.WRAP_CONTENT, 1));
		segTvRight.setLayoutParams(new LayoutParams(0,LayoutParams.WRAP_CONTENT, 1));
		
		segTvLeft.setText("论坛");
		segTvRight.setText("圈子");
		
		XmlPullParser xrp = getResources().getXml(R.drawable.seg_text_color_selector);
		
		// If the selector cannot be parsed, the exception is ignored and the tabs keep their
		// default text color.
		try {
			ColorStateList csl = ColorStateList.createFromXml(this.getResources(), xrp);
			segTvLeft.setTextColor(csl);
			segTvRight.setTextColor(csl);
		} catch (Exception e) {
		}
		
		segTvLeft.setGravity(Gravity.CENTER);
		segTvRight.setGravity(Gravity.CENTER);

		// Padding values are raw pixels, unlike the text size, which is given in dip.
		segTvLeft.setPadding(3, 6, 3, 6);
		segTvRight.setPadding(3, 6, 3, 6);
		
		setSegmentTextSize(18);
		
		segTvLeft.setBackgroundResource(R.drawable.seg_left);
		segTvRight.setBackgroundResource(R.drawable.seg_right);
		
		segTvLeft.setSelected(true);
		
		segTvLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				segTvLeftSel();
			}
		});
		
		segTvRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				segTvRightSel();
			}
		});
		
		// Clearing first ensures the layout holds only these two tabs, in left-then-right order.
		removeAllViews();
		addView(segTvLeft);
		addView(segTvRight);
		invalidate();
	}
	
	/**
	 * The same LayoutParams instance is shared by both tabs.
	 */
	public void setSegLayoutParams(LayoutParams lp){
		segTvLeft.setLayoutParams(lp);
		segTvRight.setLayoutParams(lp);
	}
	
	public void setBackgroundResource2(){
		segTvLeft.setPadding(0, 8, 0, 8);
		segTvRight.setPadding(0, 8, 0, 8);
		segTvLeft.setBackgroundResource(R.drawable.seg_left2);
		segTvRight.setBackgroundResource(R.drawable.seg_right2);
		
		XmlPullParser xrp = getResources().getXml(R.drawable.seg_text_color_selector2);
		
		try {
			ColorStateList csl = ColorStateList.createFromXml(this.getResources(), xrp);
			segTvLeft.setTextColor(csl);
			segTvRight.setTextColor(csl);
		} catch (Exception e) {
		}
	}
	
	public void segTvLeftSel (){
		// selectIndex is updated even on a repeat click, but the listener fires only if the tab
		// was not already selected.
		selectIndex = 0;
		if(!segTvLeft.isSelected()){
			segTvLeft.setSelected(true);
			segTvRight.setSelected(false);
			if(listener != null){
				listener.onSegmentViewClick(segTvLeft, selectIndex);
			}
		}
	}
	
	public void segTvRightSel (){
		selectIndex = 1;
		if(!segTvRight.isSelected()){
			segTvRight.setSelected(true);
			segTvLeft.setSelected(false);
			
			if(listener != null){
				listener.onSegmentViewClick(segTvRight, selectIndex);
			}
		}
	}
	
	/**
	 * The size is applied in dip units.
	 */
	public void setSegmentTextSize(int dipSize){
		segTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dipSize);
		segTvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dipSize);
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		// Changes only the stored index; it does not change which tab looks selected and does not
		// notify the listener.
		this.selectIndex = selectIndex;
	}
	
	public void setOnSegmentViewClickListener(OnSegmentViewClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * Indices other than 0 and 1 are ignored.
	 */
	public void setSegmentText(CharSequence content, int viewIndex){
		
		if(viewIndex == 0){
			segTvLeft.setText(content);
		}
		
		if(viewIndex == 1){
			segTvRight.setText(content);
		}
	}
	
	public interface OnSegmentViewClickListener {
		void onSegmentViewClick(View view, int position);
	}
}
