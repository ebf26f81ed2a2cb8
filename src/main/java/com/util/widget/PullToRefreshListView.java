/*
 * ListView with a pull-down header row driven by four states: DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING. onScroll records the first visible row, and onTouchEvent
 * starts tracking a drag only when that row is 0. It turns finger travel into header padding and
 * moves between states, while changeHeaderViewByState sets the arrow, spinner, text and padding
 * for each state. Releasing in RELEASE_TO_REFRESH enters REFRESHING and calls the listener, and
 * the header stays open until onRefreshComplete. With no refresh listener set, the touch logic is
 * skipped.
 */
package com.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ln.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新列表: 第 0 行是刷新头 (lv_header), 在顶部下拉超过头部高度后松开即回调 onRefresh,
 * 数据加载完调用 onRefreshComplete 收起头部。
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * State starts at DONE, and REFRESHING is left only through onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** 手指移动距离与头部拉开距离的比例 */
	private static final int RATIO = 2;

	private LinearLayout headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	/**
	 * Natural header height, measured once in init; because of RATIO, arming a refresh takes twice
	 * this much finger travel.
	 */
	private int headContentHeight;
	private int state = DONE;
	/**
	 * Marks that startY holds the origin of the current gesture; cleared on UP or CANCEL.
	 */
	private boolean isRecored;
	/**
	 * Set when dragging back from release to pull, so the next PULL_TO_REFRESH render plays the
	 * reverse arrow rotation once.
	 */
	private boolean isBack;
	private int startY;
	/**
	 * Updated by onScroll; 0 means the header row is first visible, so the list is at its top.
	 */
	private int firstItemIndex;

	private OnPullDownRefreshListener refreshListener;
	private OnScrollStateChangListener scrollStateChangListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.drawable.lv_header, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_ic_progress);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// measure(0, 0) is unspecified on both axes, giving the header's natural height before
		// layout.
		headView.measure(0, 0);
		headContentHeight = headView.getMeasuredHeight();
		// A negative top padding equal to the header's height hides it above the list.
		headView.setPadding(0, -headContentHeight, 0, 0);
		headView.invalidate();
		// Added as a non-selectable header with no data, so it is row 0 and adapter rows start at
		// 1.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		// Flips the arrow 180 degrees about its centre; fillAfter keeps it flipped after the
		// animation ends.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		// Renders the initial DONE state, which also reapplies the hidden padding.
		changeHeaderViewByState();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollStateChangListener != null) {
			scrollStateChangListener.onScrollStateChanged(scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A drag can also start later, in MOVE, once the list reaches its top, so a
				// gesture begun mid-list can still pull.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Letting go before the threshold cancels and letting go past it starts the
				// refresh; REFRESHING and DONE stay unchanged.
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				} else if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					refreshListener.onRefresh();
				}
				isRecored = false;
				isBack = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = y;
				}
				if (state != REFRESHING && isRecored) {
					// Example with headContentHeight 60: a 150 px finger move gives offset 75,
					// which arms RELEASE_TO_REFRESH with top padding 15, while 90 px gives 45 and
					// padding -15, so the header is partly shown.
					int offset = (y - startY) / RATIO;
					if (state == RELEASE_TO_REFRESH) {
						// Keeps the list pinned at its top while the header is being pulled.
						setSelection(0);
						if (offset < headContentHeight && offset > 0) {
							state = PULL_TO_REFRESH;
							isBack = true;
							changeHeaderViewByState();
						} else if (offset <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					} else if (state == PULL_TO_REFRESH) {
						setSelection(0);
						if (offset >= headContentHeight) {
							state = RELEASE_TO_REFRESH;
							changeHeaderViewByState();
						} else if (offset <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					} else if (state == DONE && offset > 0) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
					// Padding follows the finger only in the two pulling states; in DONE and
					// REFRESHING it comes from changeHeaderViewByState.
					if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
						headView.setPadding(0, offset - headContentHeight, 0, 0);
					}
				}
				break;
			}
		}
		// The event always reaches ListView, so normal scrolling goes on alongside the pull.
		return super.onTouchEvent(event);
	}

	/** 按当前状态更新头部 */
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);
			tipsTextView.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			if (isBack) {
				isBack = false;
				arrowImageView.startAnimation(reverseAnimation);
			}
			tipsTextView.setText("下拉刷新");
			break;
		case REFRESHING:
			// Zero padding shows the header at full height while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("正在刷新...");
			break;
		case DONE:
		default:
			headView.setPadding(0, -headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextView.setText("下拉刷新");
			break;
		}
	}

	/**
	 * Setting a listener enables the pull gesture; with null, onTouchEvent does only normal
	 * scrolling.
	 */
	public void setonRefreshListener(OnPullDownRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnScrollSteteChangeListener(OnScrollStateChangListener listener) {
		this.scrollStateChangListener = listener;
	}

	/** 刷新结束, 收起头部并记下更新时间 */
	public void onRefreshComplete() {
		state = DONE;
		// The timestamp uses the default locale and time zone, as year-month-day hour:minute.
		lastUpdatedTextView.setText("最近更新: "
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		changeHeaderViewByState();
	}

	public interface OnPullDownRefreshListener {
		void onRefresh();
	}

	public interface OnScrollStateChangListener {
		void onScrollStateChanged(int scrollState);
	}
}
