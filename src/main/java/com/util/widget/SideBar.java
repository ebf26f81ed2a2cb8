/*
 * Vertical A-to-Z index view. onDraw lays the 26 letters out in equal bands, and
 * dispatchTouchEvent maps the touch height to a band, highlights that letter and reports it to the
 * listener whenever the band changes. choose holds the highlighted index and is reset to -1 on
 * release, which also removes the pressed background.
 */
package com.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ln.activity.R;

/**
 * 右侧 A-Z 字母索引条, 按下/滑动时回调当前字母
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	/**
	 * -1 means no letter is highlighted; any value outside 0..25 highlights nothing.
	 */
	private int choose = -1;

	private Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Integer division: a 520 px tall view gives 20 px bands, and any leftover pixels stay
		// empty at the bottom.
		int singleHeight = getHeight() / LETTERS.length;
		// Text is 70% of the smaller of band height and width, and never below 1 px.
		float textSize = Math.max(Math.min(singleHeight, width) * 0.7f, 1f);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(textSize);
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The baseline sits half a text size below the band centre.
			float y = singleHeight * i + singleHeight / 2f + textSize / 2f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Example: height 520 and a touch at y 130 give 130/520*26 = 6.5, truncated to 6 (G);
		// touches at or below the bottom give 26 or more and are ignored.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundDrawable(null);
			choose = -1;
			invalidate();
			// UP and CANCEL are consumed without a callback, so the last reported letter stands as
			// the choice.
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			setBackgroundResource(R.drawable.sidebar_background);
		}
		if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
			}
			invalidate();
		}
		// Returning true for every event keeps the whole gesture in this view.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
