/*
 * Small stand-in for the kankan wheel library (not available here), written from its callers in
 * this app (WheelView2 and the screens that fill its wheels): a vertical picker that shows its
 * visible items with the current one in the middle band, scrolls by vertical drag and tells its
 * listeners about index changes and about the start and end of a drag.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {

	private static final int COLOR_TEXT = 0xFF999999;
	private static final int COLOR_CURRENT = 0xFF333333;
	private static final int COLOR_BAND = 0x14000000;
	private static final int COLOR_LINE = 0xFFCCCCCC;

	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem = 0;

	private final List<OnWheelChangedListener> changingListeners =
			new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners =
			new ArrayList<OnWheelScrollListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private final int touchSlop;

	// Drag state: offset of the items from their rest position, in px (positive = moved down).
	private float lastY;
	private float downY;
	private float dragOffset;
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	/**
	 * Shows the adapter's items. The current index is kept, brought into the new range without
	 * telling the listeners; callers set the item they want afterwards.
	 */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
		dragOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects the item (brought into range); the changing listeners are told when the index
	 * changes.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Here an index out of range is clamped. Kankan's WheelView ignores it when the wheel is
		// not cyclic.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float getTextSizePx() {
		int sp = adapter == null ? 18 : adapter.getTextSize();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				getResources().getDisplayMetrics());
	}

	private int getItemHeight() {
		return (int) (getTextSizePx() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTextSize(getTextSizePx());
		int width = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			width = Math.max(width, (int) textPaint.measureText(adapter.getItemText(i).toString()));
		}
		width += getPaddingLeft() + getPaddingRight() + getItemHeight();
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;

		// the band of the current item
		float top = centerY - itemHeight / 2f;
		float bottom = centerY + itemHeight / 2f;
		bandPaint.setColor(COLOR_BAND);
		canvas.drawRect(0, top, getWidth(), bottom, bandPaint);
		bandPaint.setColor(COLOR_LINE);
		canvas.drawLine(0, top, getWidth(), top, bandPaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, bandPaint);

		textPaint.setTextSize(getTextSizePx());
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= getItemsCount()) {
				continue;
			}
			float y = centerY + (i - currentItem) * itemHeight + dragOffset;
			textPaint.setColor(i == currentItem ? COLOR_CURRENT : COLOR_TEXT);
			textPaint.setFakeBoldText(i == currentItem);
			canvas.drawText(adapter.getItemText(i).toString(), centerX, y + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = event.getY();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				float y = event.getY();
				if (!scrolling) {
					if (Math.abs(y - downY) < touchSlop) {
						return true;
					}
					scrolling = true;
					lastY = y;
					for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
						l.onScrollingStarted(this);
					}
				}
				dragOffset += y - lastY;
				lastY = y;
				stepByDrag();
				invalidate();
				return true;
			// On release the items snap back at once, with no fling. Kankan's wheel flings and
			// settles first, and only then reports the end of scrolling.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragOffset = 0;
				invalidate();
				if (scrolling) {
					scrolling = false;
					for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
						l.onScrollingFinished(this);
					}
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Turns the drag offset into item steps: every half item height passed moves the current item
	 * by one (dragging down shows earlier items); at the ends the offset stops at half an item.
	 */
	private void stepByDrag() {
		float half = getItemHeight() / 2f;
		while (dragOffset > half && currentItem > 0) {
			dragOffset -= getItemHeight();
			setCurrentItem(currentItem - 1);
		}
		while (dragOffset < -half && currentItem < getItemsCount() - 1) {
			dragOffset += getItemHeight();
			setCurrentItem(currentItem + 1);
		}
		dragOffset = Math.max(-half, Math.min(half, dragOffset));
	}
}
