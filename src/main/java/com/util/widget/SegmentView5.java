/*
 * Five-segment version of the segmented control. From left to right, the layout holds segTvLeft,
 * segTvLeft2, segTvCenter, segTvRight2 and segTvRight. These map to positions 0 through 4 in that
 * visual order, not in the order their names suggest. Each select method records its position in
 * selectIndex. If its segment is not already selected, it selects that segment alone, clears the
 * other four and calls the listener. The outer segments use left and right end backgrounds, and
 * the three inner ones share the center background.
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

public class SegmentView5 extends LinearLayout {

	private TextView segTvLeft;
	private TextView segTvRight;
	private TextView segTvLeft2;
	private TextView segTvRight2;
	private TextView segTvCenter;
	/**
	 * Position of the last requested segment, 0 to 4; it starts at 0, matching segTvLeft being
	 * selected in init.
	 */
	private int selectIndex;
	private onSegmentViewClickListener listener;

	public SegmentView5(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SegmentView5(Context context) {
		super(context);
		init();
	}

	private void init() {
		segTvLeft = new TextView(getContext());
		segTvRight = new TextView(getContext());
		segTvLeft2 = new TextView(getContext());
		segTvRight2 = new TextView(getContext());
		segTvCenter = new TextView(getContext());

		// Each segment has zero width and weight 1, so the visible segments share the row equally:
		// five segments get a fifth each.
		segTvLeft.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		segTvRight.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		segTvLeft2.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		segTvRight2.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		segTvCenter.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		
		XmlPullParser xrp = getResources().getXml(R.drawable.seg_text_color_selector);

		// A selector parse failure is swallowed, leaving default text colors on all five segments.
		try {
			ColorStateList csl = ColorStateList.createFromXml(this.getResources(), xrp);
			segTvLeft.setTextColor(csl);
			segTvRight.setTextColor(csl);
			segTvLeft2.setTextColor(csl);
			segTvRight2.setTextColor(csl);
			segTvCenter.setTextColor(csl);
		} catch (Exception e) {
		}

		segTvLeft.setGravity(Gravity.CENTER);
		segTvRight.setGravity(Gravity.CENTER);
		segTvLeft2.setGravity(Gravity.CENTER);
		segTvRight2.setGravity(Gravity.CENTER);
		segTvCenter.setGravity(Gravity.CENTER);

		// Padding is in raw pixels, while setSegmentTextSize uses dip.
		segTvLeft.setPadding(3, 6, 3, 6);
		segTvRight.setPadding(3, 6, 3, 6);
		segTvLeft2.setPadding(3, 6, 3, 6);
		segTvRight2.setPadding(3, 6, 3, 6);
		segTvCenter.setPadding(3, 6, 3, 6);

		setSegmentTextSize(18);

		segTvLeft.setBackgroundResource(R.drawable.seg_left);
		segTvRight.setBackgroundResource(R.drawable.seg_right);
		segTvLeft2.setBackgroundResource(R.drawable.seg_center);
		segTvRight2.setBackgroundResource(R.drawable.seg_center);
		segTvCenter.setBackgroundResource(R.drawable.seg_center);

		// Only the leftmost segment starts selected, so the first click on it does not notify the
		// listener.
		segTvLeft.setSelected(true);

		segTvLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				segTvLeftSel();
			}
		});
		segTvLeft2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				segTvLeft2Sel();
			}
		});
		segTvCenter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				segTvCenterSel();
			}
		});
		segTvRight2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				segTvRight2Sel();
			}
		});
		segTvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				segTvRightSel();
			}
		});
		// The add order defines the on-screen order, and the position numbers used by the select
		// methods follow it.
		removeAllViews();
		addView(segTvLeft);
		addView(segTvLeft2);
		addView(segTvCenter);
		addView(segTvRight2);
		addView(segTvRight);
		invalidate();
	}

	/**
	 * A repeat click still sets selectIndex to 0 but skips the listener.
	 */
	public void segTvLeftSel() {
		selectIndex = 0;
		if (!segTvLeft.isSelected()) {
			segTvLeft.setSelected(true);
			segTvRight.setSelected(false);
			segTvLeft2.setSelected(false);
			segTvRight2.setSelected(false);
			segTvCenter.setSelected(false);
			if (listener != null) {
				listener.onSegmentViewClick(segTvLeft, 0);
			}
		}
	}

	/**
	 * The center segment is position 2, third from the left.
	 */
	public void segTvCenterSel() {
		selectIndex = 2;
		if (!segTvCenter.isSelected()) {
			segTvLeft.setSelected(false);
			segTvRight.setSelected(false);
			segTvLeft2.setSelected(false);
			segTvRight2.setSelected(false);
			segTvCenter.setSelected(true);
			if (listener != null) {
				listener.onSegmentViewClick(segTvCenter, 2);
			}
		}
	}

	/**
	 * segTvLeft2 sits second from the left, so it reports position 1.
	 */
	public void segTvLeft2Sel() {
		selectIndex = 1;
		if (!segTvLeft2.isSelected()) {
			segTvLeft.setSelected(false);
			segTvRight.setSelected(false);
			segTvLeft2.setSelected(true);
			segTvRight2.setSelected(false);
			segTvCenter.setSelected(false);
			if (listener != null) {
				listener.onSegmentViewClick(segTvLeft2, 1);
			}
		}
	}

	/**
	 * segTvRight2 sits fourth from the left, so it reports position 3.
	 */
	public void segTvRight2Sel() {
		selectIndex = 3;
		if (!segTvRight2.isSelected()) {
			segTvRight.setSelected(false);
			segTvLeft2.setSelected(false);
			segTvRight2.setSelected(true);
			segTvLeft.setSelected(false);
			segTvCenter.setSelected(false);
			if (listener != null) {
				listener.onSegmentViewClick(segTvRight2, 3);
			}
		}
	}

	/**
	 * The rightmost segment reports position 4.
	 */
	public void segTvRightSel() {
		selectIndex = 4;
		if (!segTvRight.isSelected()) {
			segTvRight.setSelected(true);
			segTvLeft2.setSelected(false);
			segTvRight2.setSelected(false);
			segTvLeft.setSelected(false);
			segTvCenter.setSelected(false);
			if (listener != null) {
				listener.onSegmentViewClick(segTvRight, 4);
			}
		}
	}

	public void setSegmentTextSize(int dipSize) {
		segTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dipSize);
		segTvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dipSize);
		segTvLeft2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dipSize);
		segTvRight2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dipSize);
		segTvCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dipSize);
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	/**
	 * Changes only the stored index, with no visual change and no callback.
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public void setOnSegmentViewClickListener(onSegmentViewClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置segView是否可见
	 */
	public void setSegmentVisable(int visibility, int viewIndex) {
		if (viewIndex == 0) {
			segTvLeft.setVisibility(visibility);
		}
		if (viewIndex == 1) {
			segTvLeft2.setVisibility(visibility);
		}
		if (viewIndex == 2) {
			segTvCenter.setVisibility(visibility);
		}
		if (viewIndex == 3) {
			segTvRight2.setVisibility(visibility);
		}
		if (viewIndex == 4) {
			segTvRight.setVisibility(visibility);
		}
	}

	/**
	 * Uses the same 0 to 4 visual positions as the listener; any other index is ignored.
	 */
	public void setSegmentText(CharSequence content, int viewIndex) {
		if (viewIndex == 0) {
			segTvLeft.setText(content);
		}

		if (viewIndex == 1) {
			segTvLeft2.setText(content);
		}

		if (viewIndex == 2) {
			segTvCenter.setText(content);
		}
		if (viewIndex == 3) {
			segTvRight2.setText(content);
		}
		if (viewIndex == 4) {
			segTvRight.setText(content);
		}
	}

	/**
	 * The position passed in is the segment's visual index, 0 to 4 from left to right.
	 */
	public interface onSegmentViewClickListener {
		void onSegmentViewClick(View view, int position);
	}
}
