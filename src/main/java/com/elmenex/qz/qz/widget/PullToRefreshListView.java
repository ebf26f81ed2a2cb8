/*
 * Turns touch moves on a ListView into a four-state pull-to-refresh header. The constructor
 * measures and inserts the header, then hides it with a negative top padding equal to its own
 * height. onTouchEvent tracks the finger from the moment the list shows its first row and moves
 * that padding, while updateHeader redraws the arrow, spinner and label from state. A release with
 * the header fully out calls OnRefreshListener.onRefresh, and the list then ignores pulls in
 * REFRESHING until onRefreshComplete. The item-click override shifts positions so callers never
 * see the header row.
 */
package com.elmenex.qz.qz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ln.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新列表: a ListView with one header row (pull_to_refresh_header). Pulling the list down
 * from its top shows the header; releasing it once the header is fully out starts a refresh,
 * which the owner ends with onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {

	/**
	 * Called from onTouchEvent, on the UI thread, when the header is released fully shown; the
	 * owner must later call onRefreshComplete or the header stays open.
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * DONE means the header is hidden, PULL_TO_REFRESH partly shown, RELEASE_TO_REFRESH fully
	 * shown, and REFRESHING pinned open.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** 拉动距离与头部位移之比 */
	private static final int RATIO = 2;

	private View header;
	private ImageView ivArrow;
	private ProgressBar progress;
	private TextView tvText;
	private TextView tvUpdatedAt;
	/**
	 * Measured once in the constructor; the hidden top padding is its negative, and a full pull
	 * equals it.
	 */
	private int headerHeight;

	private int state = DONE;
	/**
	 * True while a gesture started at or reached the list top; startY is the point the pull is
	 * measured from.
	 */
	private boolean tracking = false;
	private float startY;

	private OnRefreshListener onRefreshListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		ivArrow = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		progress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		tvText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		tvUpdatedAt = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);

		// The header has not been laid out yet, so it is measured with unspecified specs to learn
		// its height before it is hidden.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		addHeaderView(header, null, false);
		setHeaderTop(-headerHeight);
		updateHeader();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * Callers index their own data with the clicked position, so the listener gets positions
	 * counted without the header row (the header itself is not clickable).
	 */
	@Override
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header is row 0, so a tap on it gives -1 and is dropped; id is passed on
				// unchanged.
				int dataPosition = position - getHeaderViewsCount();
				if (dataPosition >= 0) {
					listener.onItemClick(parent, view, dataPosition, id);
				}
			}
		});
	}

	/** 刷新完成: hides the header again and notes the time. */
	public void onRefreshComplete() {
		state = DONE;
		tvUpdatedAt.setText("最近更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		tvUpdatedAt.setVisibility(View.VISIBLE);
		setHeaderTop(-headerHeight);
		updateHeader();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				tracking = true;
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!tracking && getFirstVisiblePosition() == 0) {
				tracking = true;
				startY = ev.getY();
			}
			if (tracking && state != REFRESHING) {
				// With RATIO 2 and a 60 px header, a 150 px pull gives offset 75, top padding 15
				// and RELEASE_TO_REFRESH; an 80 px pull gives offset 40, padding -20 and
				// PULL_TO_REFRESH.
				int offset = (int) ((ev.getY() - startY) / RATIO);
				if (offset > 0) {
					setHeaderTop(offset - headerHeight);
					int newState = offset >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					if (newState != state) {
						state = newState;
						updateHeader();
					}
				} else if (state != DONE) {
					state = DONE;
					setHeaderTop(-headerHeight);
					updateHeader();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				setHeaderTop(0);
				updateHeader();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				setHeaderTop(-headerHeight);
				updateHeader();
			}
			break;
		}
		// Events are always passed on, so the list still scrolls while the header is pulled.
		return super.onTouchEvent(ev);
	}

	private void setHeaderTop(int top) {
		// Only the top padding changes; a negative value puts the header content above the list's
		// top edge.
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
	}

	private void updateHeader() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setRotation(180);
			progress.setVisibility(View.GONE);
			tvText.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			ivArrow.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			tvText.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		default:
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setRotation(0);
			progress.setVisibility(View.GONE);
			tvText.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}
}
