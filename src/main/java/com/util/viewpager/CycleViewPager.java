/*
 * Fragment that shows a list of views in a ViewPager with a row of indicator dots, optional
 * wrap-around paging and optional timed auto-advance. setData stores the views and, once
 * onCreateView has inflated the layout, bindData rebuilds the dots, installs a new adapter and
 * restarts the timer; data set earlier is bound from onCreateView. Positions are kept in pager
 * coordinates, and setData, setCurrentItem and getCurrentPostion convert to and from item indexes
 * by skipping the leading copy when cycling is on with more than two views. The handler drives the
 * auto-advance runnable, which reposts itself until stopWheel or onDestroyView removes it.
 */
package com.util.viewpager;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ln.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播 Fragment (布局中用 &lt;fragment android:name="com.util.viewpager.CycleViewPager"&gt; 放置)。
 * 循环模式下 setData 传入的列表为 [最后一项的副本, 各项..., 第一项的副本], 翻到两端的副本时跳回对应的真实页;
 * 自动轮播 (setWheel) 每 setTime 毫秒前进一页。
 */
public class CycleViewPager extends Fragment {

	private FrameLayout frameLayout;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;

	private List<View> views = new ArrayList<View>();
	/**
	 * Empty until bindData runs, so setIndicator does nothing before that.
	 */
	private ImageView[] indicators = new ImageView[0];

	private int pointNormal = R.drawable.icon_point_up;
	private int pointSelected = R.drawable.icon_point_up_sel;

	/** 是否循环 */
	private boolean isCycle = false;
	/** 是否自动轮播 */
	private boolean isWheel = false;
	/** 轮播间隔 (毫秒) */
	private int time = 5000;
	private boolean indicatorCenter = false;
	private int indicatorVisibility = View.VISIBLE;
	/** ViewPager 中的位置 (循环模式下含两端副本) */
	private int currentPosition = 0;
	/**
	 * True only while the user drags; the auto-advance skips its tick during a drag but still
	 * reschedules.
	 */
	private boolean isScrolling = false;

	/**
	 * Created in onCreateView; until then startWheel and stopWheel do nothing, so setWheel(true)
	 * before the view exists only takes effect when bindData starts the timer.
	 */
	private CycleViewPagerHandler handler;
	private OnScrollChangedPlus onScrollChangedPlus;

	private final Runnable wheelRunnable = new Runnable() {
		@Override
		public void run() {
			// Ends the chain without reposting when the pager is gone, there is at most one view,
			// or auto-advance was turned off.
			if (viewPager == null || views.size() <= 1 || !isWheel) {
				return;
			}
			if (!isScrolling) {
				int pos = viewPager.getCurrentItem();
				if (isCycle) {
					// 上一次的滑动还停在末尾副本时先跳回第一项
					if (pos >= views.size() - 1) {
						viewPager.setCurrentItem(1, false);
						pos = 1;
					}
					// Cycle example with views [C',A,B,C,A']: from pos 3 (C) it animates to 4
					// (A'), and the idle handler then jumps to 1; if a tick finds the pager still
					// on 4, it jumps to 1 first and animates to 2.
					viewPager.setCurrentItem(pos + 1, true);
				} else {
					// Non-cycle mode wraps with modulo, so with 3 views position 2 goes to 0.
					viewPager.setCurrentItem((pos + 1) % views.size(), true);
				}
			}
			// Reposting from inside run keeps a fixed-interval loop; time is read on each post, so
			// setTime applies from the next tick.
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.drawable.view_pager_cycle, container, false);
		frameLayout = (FrameLayout) view.findViewById(R.id.vpc_fl);
		viewPager = (ViewPager) view.findViewById(R.id.vpc_bvp);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.vpc_ll);
		handler = new CycleViewPagerHandler(inflater.getContext());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// This also fires for the non-animated jumps off the end copies, so the listener
				// may see a copy and then its real page; getCurrentPostion maps both to the same
				// index.
				currentPosition = position;
				setIndicator(getCurrentPostion());
				if (onScrollChangedPlus != null) {
					onScrollChangedPlus.onScrollChanged();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Only DRAGGING counts; SETTLING after a fling leaves isScrolling false, so the
				// timer may still advance.
				isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
				// Requires more than two views because the copies exist only then; with
				// [C',A,B,C,A'], idle at 0 jumps to 3 and idle at 4 jumps to 1.
				if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && views.size() > 2) {
					// 停在两端的副本上时跳到对应的真实页
					int pos = viewPager.getCurrentItem();
					if (pos == 0) {
						viewPager.setCurrentItem(views.size() - 2, false);
					} else if (pos == views.size() - 1) {
						viewPager.setCurrentItem(1, false);
					}
				}
			}
		});
		// Applies style set before the view existed, since those setters return early while
		// indicatorLayout is null.
		applyIndicatorStyle();
		if (!views.isEmpty()) {
			// Binds data given to setData before onCreateView, at the stored pager position.
			bindData(currentPosition);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		// Removes the pending tick so the runnable does not touch a destroyed pager.
		stopWheel();
		super.onDestroyView();
	}

	/** 指示点的普通和选中图片 */
	public void setPoint(int normalRes, int selectedRes) {
		this.pointNormal = normalRes;
		this.pointSelected = selectedRes;
		setIndicator(getCurrentPostion());
	}

	/**
	 * Must be called before setData, because setData and bindData read isCycle to offset positions
	 * and count dots.
	 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		if (isWheel) {
			startWheel();
		} else {
			stopWheel();
		}
	}

	/**
	 * Takes effect on the next post; a tick already queued keeps its old delay.
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/** 指示点居中 (默认在右下) */
	public void setIndicatorCenter() {
		this.indicatorCenter = true;
		applyIndicatorStyle();
	}

	public void setIndecatorVisibility(int visibility) {
		this.indicatorVisibility = visibility;
		applyIndicatorStyle();
	}

	/**
	 * 设置页面; showPosition 为要显示的项 (从 0 起, 循环模式下不计两端副本)
	 */
	public void setData(List<View> views, int showPosition) {
		// The list is kept by reference and is the same list the adapter later reads.
		this.views = views == null ? new ArrayList<View>() : views;
		// Example: cycling with [C',A,B,C,A'] and showPosition 0 selects pager item 1 (A); with
		// two or fewer views no offset is applied.
		int pos = isCycle && this.views.size() > 2 ? showPosition + 1 : showPosition;
		currentPosition = pos;
		if (viewPager != null) {
			bindData(pos);
		}
	}

	/** 跳到第 index 项 (从 0 起, 循环模式下不计两端副本) */
	public void setCurrentItem(int index) {
		// Without an adapter only the stored position changes, and onCreateView later binds at it.
		int pos = isCycle && views.size() > 2 ? index + 1 : index;
		currentPosition = pos;
		if (viewPager != null && viewPager.getAdapter() != null) {
			viewPager.setCurrentItem(pos);
		}
	}

	/** 当前项 (从 0 起, 循环模式下不计两端副本) */
	public int getCurrentPostion() {
		// Reads the live pager when an adapter is set, otherwise the stored position.
		int pos = viewPager != null && viewPager.getAdapter() != null ? viewPager.getCurrentItem() : currentPosition;
		if (isCycle && views.size() > 2) {
			int count = views.size() - 2;
			// Example with 3 real items (5 views): pager 0 maps to 2, pager 4 to 0, and pager 2 to
			// 1.
			if (pos == 0) {
				return count - 1;
			} else if (pos == views.size() - 1) {
				return 0;
			}
			return pos - 1;
		}
		return pos;
	}

	public void setOnScrollChangedPlus(OnScrollChangedPlus onScrollChangedPlus) {
		this.onScrollChangedPlus = onScrollChangedPlus;
	}

	private void bindData(int pos) {
		stopWheel();
		// One dot per real item; the end copies get none.
		int count = isCycle && views.size() > 2 ? views.size() - 2 : views.size();
		indicatorLayout.removeAllViews();
		indicators = new ImageView[count];
		LayoutInflater inflater = LayoutInflater.from(indicatorLayout.getContext());
		for (int i = 0; i < count; i++) {
			View v = inflater.inflate(R.drawable.view_pager_cycle_indicator, indicatorLayout, false);
			indicators[i] = (ImageView) v.findViewById(R.id.vpci_iv);
			indicatorLayout.addView(v);
		}
		// A new adapter on each bind makes the pager rebuild every page from the current list.
		viewPager.setAdapter(new ViewAdapter(views));
		// An out-of-range position leaves the pager on whatever item setAdapter selected.
		if (pos >= 0 && pos < views.size()) {
			viewPager.setCurrentItem(pos, false);
		}
		setIndicator(getCurrentPostion());
		// The stopWheel at the top and this restart reset the interval, so a rebind leaves at most
		// one tick queued.
		if (isWheel) {
			startWheel();
		}
	}

	private void setIndicator(int selected) {
		for (int i = 0; i < indicators.length; i++) {
			// An index outside the dot range leaves every dot on the normal image.
			indicators[i].setImageResource(i == selected ? pointSelected : pointNormal);
		}
	}

	private void applyIndicatorStyle() {
		if (indicatorLayout == null) {
			return;
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
		// Dots always sit at the bottom, either centred or at the right.
		lp.gravity = Gravity.BOTTOM | (indicatorCenter ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
		indicatorLayout.setLayoutParams(lp);
		indicatorLayout.setVisibility(indicatorVisibility);
	}

	private void startWheel() {
		// A single page never auto-advances; removing first keeps at most one tick pending.
		if (handler != null && views.size() > 1) {
			handler.removeCallbacks(wheelRunnable);
			handler.postDelayed(wheelRunnable, time);
		}
	}

	private void stopWheel() {
		if (handler != null) {
			handler.removeCallbacks(wheelRunnable);
		}
	}

	private static class ViewAdapter extends PagerAdapter {

		private final List<View> views;

		ViewAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each view instance is reused, so it is detached from any old parent before adding;
			// adding a view that still has a parent throws.
			View v = views.get(position);
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Called after every page selection, including programmatic ones.
	 */
	public interface OnScrollChangedPlus {
		void onScrollChanged();
	}
}
