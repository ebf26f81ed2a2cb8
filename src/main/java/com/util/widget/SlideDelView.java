/*
 * Horizontal row that scrolls itself left to reveal edit and delete panels hidden to the right of
 * the content. dispatchTouchEvent chooses, per gesture, between passing touches to children and
 * dragging. Once horizontal travel beats both the touch slop and the vertical travel, it cancels
 * the children's gesture, stops the parent from intercepting and moves scrollX with the finger,
 * clamped to the panels' width. On release, settle animates through the Scroller, driven by
 * computeScroll, to fully open or closed, and each transition is reported to OnSlideListener. A
 * tap that no child consumes closes an open row or becomes an item click on the enclosing
 * AdapterView.
 */
package com.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ln.activity.R;

/**
 * 可左滑的列表行: 内容区 (slide_del_content) 右侧藏着编辑 (slide_del_ll_edit) 和删除 (slide_del_ll_del)。
 * 向左滑超过一半即展开, 否则收回; 状态变化通过 OnSlideListener 通知 (2 = 已展开)。
 * 未滑动的点击仍交给所在的 AdapterView 作为条目点击。
 */
public class SlideDelView extends LinearLayout {

	/**
	 * START_SCROLL is sent once, when a drag begins.
	 */
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	private LinearLayout viewContent;
	private View viewEdit;
	private View viewDel;
	private Scroller scroller;
	private OnSlideListener onSlideListener;

	private int touchSlop;
	private int downX;
	private int downY;
	private int lastX;
	/**
	 * True from the move that crosses the slop until UP or CANCEL ends that gesture.
	 */
	private boolean dragging;

	public SlideDelView(Context context) {
		super(context);
		init();
	}

	public SlideDelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Inflates with attachToRoot, so the layout's views become this row's children and the ids
		// below resolve.
		LayoutInflater.from(getContext()).inflate(R.drawable.slide_del_view, this, true);
		viewContent = (LinearLayout) findViewById(R.id.slide_del_content);
		viewEdit = findViewById(R.id.slide_del_ll_edit);
		viewDel = findViewById(R.id.slide_del_ll_del);
	}

	/** 设置行内容 */
	public void setContentView(View view) {
		viewContent.removeAllViews();
		viewContent.addView(view, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	/** 收回 */
	public void shrink() {
		// When the row is already closed this does nothing and sends no callback.
		if (getScrollX() != 0) {
			smoothScrollTo(0);
			notifySlide(SLIDE_STATUS_OFF);
		}
	}

	private int getHolderWidth() {
		// The reveal range: scrollX runs from 0 (closed) to this sum (open), and it is 0 before
		// layout.
		return viewEdit.getWidth() + viewDel.getWidth();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = y;
			dragging = false;
			// A new touch stops any running open or close animation where it is.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			super.dispatchTouchEvent(ev);
			// 接住按下事件, 才能收到后续的滑动
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - downX) > touchSlop
					&& Math.abs(x - downX) > Math.abs(y - downY)) {
				dragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// Children already received the DOWN, so a synthetic CANCEL ends their press
				// before the row takes over.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				notifySlide(SLIDE_STATUS_START_SCROLL);
			}
			if (dragging) {
				// Moving the finger left raises scrollX: from scrollX 40, going from lastX 200 to
				// x 180 gives 60, which is then clamped to 0..holder width.
				int newScrollX = getScrollX() + lastX - x;
				newScrollX = Math.max(0, Math.min(newScrollX, getHolderWidth()));
				scrollTo(newScrollX, 0);
				lastX = x;
				return true;
			}
			// Before a drag starts, moves still go to children, so taps and presses behave
			// normally.
			lastX = x;
			super.dispatchTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				settle();
				return true;
			}
			if (!super.dispatchTouchEvent(ev)) {
				// 没有子控件处理的点击: 展开时收回, 否则当作条目点击
				if (getScrollX() != 0) {
					shrink();
				} else {
					performItemClick();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled drag still settles, so the row never rests half open.
			if (dragging) {
				dragging = false;
				settle();
			}
			super.dispatchTouchEvent(ev);
			return true;
		default:
			return super.dispatchTouchEvent(ev);
		}
	}

	/** 松手后滑过一半则展开, 否则收回 */
	private void settle() {
		int holderWidth = getHolderWidth();
		// Example with panels 160 px wide: released at scrollX 90 the row opens to 160, and at 80
		// it closes to 0.
		if (getScrollX() > holderWidth / 2) {
			smoothScrollTo(holderWidth);
			notifySlide(SLIDE_STATUS_ON);
		} else {
			smoothScrollTo(0);
			notifySlide(SLIDE_STATUS_OFF);
		}
	}

	private void notifySlide(int status) {
		if (onSlideListener != null) {
			onSlideListener.onSlide(this, status);
		}
	}

	private void performItemClick() {
		ViewParent parent = getParent();
		// Walks up until an AdapterView is found, so the row can be nested inside other layouts
		// within the list item.
		while (parent != null && !(parent instanceof AdapterView)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			AdapterView<?> adapterView = (AdapterView<?>) parent;
			int position = adapterView.getPositionForView(this);
			if (position != AdapterView.INVALID_POSITION) {
				// Passes the adapter's id for that position, as a normal row click would.
				adapterView.performItemClick(this, position, adapterView.getItemIdAtPosition(position));
			}
		}
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The duration is 3 ms per pixel, so closing from 160 px takes 480 ms and a zero distance
		// takes none.
		scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Called while drawing; as long as the Scroller runs, it applies the next x and requests
		// another frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}
}
