/*
 * Runs a device screen with two tabs, remote control and timer, plus an on/off button whose
 * background flips between two drawables on each tap. A tab tap runs
 * TopOnClickListener.changeAnimation, which slides the indicator line, stores the new currIndex,
 * recolours the tab titles through changeTopFontColor (which also sets status) and then calls
 * refresh, which reads status to show one panel and hide the other. The Add button builds a
 * three-wheel picker the first time it is used: day, hour, then minute, covering today and the
 * next 90 days. Confirming the picker writes the chosen time into the three timer text views in
 * turn.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.util.common.DateUtils;
import com.util.common.StringUtils;
import com.util.model.TimeModel;
import com.util.model.WheelModel;
import com.util.view.ViewUtil;
import com.util.widget.WheelView2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class DeviceCZActivity extends Activity implements OnClickListener {

	private ImageView ivTopLine;
	private TextView tvTop1, tvTop2;
	/**
	 * Left margin in pixels that centres the indicator bitmap inside half the screen width; set
	 * once in initImageView and reused by changeAnimation.
	 */
	private int offset = 0;
	public WheelView firstView;
	public WheelView secondView;
	public WheelView thirdView;
	private int bmpW;
	private TextView dstv1, dstv2, dstv3;// 定时时间
	private Button Add;// 增加按钮
	private WheelView2 wvEstimatedTime;// 定时时间滚轮
	/**
	 * Date picked on the first wheel, as "yyyy-MM-dd" with zero-padded month and day; written by
	 * clickOk.
	 */
	public String predictDate;
	/**
	 * Picked time as zero-padded "HH:mm", built by clickOk from the parsed date.
	 */
	public String predictTime;
	private LinearLayout kongzhi;
	private LinearLayout dingshi;// 定时
	private ScrollView dingshi1;
	/**
	 * Selected tab: 0 is remote control, 1 is timer. changeAnimation also handles 2, but initType
	 * only registers listeners for 0 and 1.
	 */
	private int currIndex = 0;
	/**
	 * Panel flag: "-1" for the remote-control tab and "0" for the timer tab. changeTopFontColor
	 * sets it and refresh reads it.
	 */
	private String status = "-1";
	private Button kai;
	/**
	 * Toggle state for the on/off button: it alternates 0, 1, 0 on each tap.
	 */
	int kaiState = 0;
	/**
	 * Which timer text view clickOk fills next. It cycles 0, 1, 2, so the fourth confirmation
	 * overwrites dstv1 again.
	 */
	int dstvIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_cz);
		kai = (Button) findViewById(R.id.button1);
		initBack(R.id.property_introduction_tab_back);
		kongzhi = (LinearLayout) findViewById(R.id.cz_kongzhimain);// 遥控
		dingshi = (LinearLayout) findViewById(R.id.cz_dingshimain);// 定时
		dingshi1 = (ScrollView) findViewById(R.id.cz_dingshimain1);
		dstv1 = (TextView) findViewById(R.id.cz_ds_tv1);
		dstv2 = (TextView) findViewById(R.id.cz_ds_tv2);
		dstv3 = (TextView) findViewById(R.id.cz_ds_tv3);
		Add = (Button) findViewById(R.id.btnAdd);
		kai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 用来判断点击的时候灯是开的还是关闭的状态
				switch (kaiState) {
				// State 0 shows the "on" drawable and moves to state 1; state 1 shows "off" and
				// goes back to 0.
				case 0:
					kai.setBackgroundResource(R.drawable.czkai);// 开
					kaiState++;
					break;

				case 1:
					kai.setBackgroundResource(R.drawable.czguan);// 关
					kaiState = 0;
					break;
				}
			}
		});
		// initType looks up views by id, so it has to run after setContentView.
		initType();
		Add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				showEstimatedTimeWheelView();
			}
		});
	}

	public void showEstimatedTimeWheelView() {
		// 收起键盘,当键盘起作用时,下面这个if为true,整个就是让键盘消失
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both checks are needed: getCurrentFocus() can be null, and calling getWindowToken on it
		// would throw.
		if (imm.isAcceptingText() && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// The picker is built once and then reused, so its day list stays fixed to the time of the
		// first tap for as long as the activity lives.
		if (wvEstimatedTime == null) {
			initEstimatedTimeWv();
		}

		wvEstimatedTime.show();
	}

	public View getRootView() {
		return ViewUtil.getRootView(this);
	}

	public void initEstimatedTimeWv() {
		// Entry 0 holds today with the current hour and minute. The 90 entries after it are the
		// following days.
		List<WheelModel> firstList = new ArrayList<WheelModel>(); // 第一级 (月,日)
		Calendar cal = Calendar.getInstance();
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

		int c = 0, weekday = 0;
		cal.set(Calendar.HOUR, cal.get(Calendar.HOUR)); // 设置之前的时间
		// From minute 45 no quarter of this hour is left: start at the next hour (60 carries over).
		if (cal.get(Calendar.MINUTE) >= 45) cal.set(Calendar.MINUTE, 60);

		TimeModel timeMode = new TimeModel();
		timeMode.setYear(cal.get(Calendar.YEAR)); // 获得当前年
		timeMode.setMonth(cal.get(Calendar.MONTH) + 1); // 获得当前月
		timeMode.setDate(cal.get(Calendar.DAY_OF_MONTH)); // 获得当前月中的日期
		timeMode.setWeek(cal.get(Calendar.DAY_OF_WEEK)); // 获得当前周中的日期
		timeMode.setHour(cal.get(Calendar.HOUR_OF_DAY));
		timeMode.setMins(cal.get(Calendar.MINUTE));
		WheelModel wm = new WheelModel();
		c = cal.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so c - 1 indexes weekDays directly.
		// For example, Wednesday gives 4, index 3, "周三".
		weekday = c - 1;
		wm.setWheelName(timeMode.getMonth() + "月" + timeMode.getDate() + "日 "
				+ weekDays[weekday]);
		wm.setWheelObj(timeMode);
		firstList.add(wm);
		// 从当前时间后的90天内的时间都可选
		for (int i = 0; i < 90; i++) {

			// The calendar from getInstance is lenient, so stepping past the month end rolls over.
			// For example, Jan 31 + 1 becomes Feb 1, and the month and year read below follow that
			// change.
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1); // 当前月中的日期+1
			TimeModel timeMode1 = new TimeModel();
			timeMode1.setYear(cal.get(Calendar.YEAR)); // 获得当前年
			timeMode1.setMonth(cal.get(Calendar.MONTH) + 1); // 获得当前月
			timeMode1.setDate(cal.get(Calendar.DAY_OF_MONTH)); // 获得当前月中的日期
			timeMode1.setWeek(cal.get(Calendar.DAY_OF_WEEK)); // 获得当前周中的日期
			timeMode1.setHour(cal.get(Calendar.HOUR));
			timeMode1.setMins(cal.get(Calendar.MINUTE));

			c = cal.get(Calendar.DAY_OF_WEEK);
			weekday = c - 1;
			if (weekday < 0)
				weekday = 0;
			WheelModel wm1 = new WheelModel();
			wm1.setWheelName(timeMode1.getMonth() + "月" + timeMode1.getDate()
					+ "日 " + weekDays[weekday]);
			wm1.setWheelObj(timeMode1);
			firstList.add(wm1);
		}

		// The overrides form a chain: choosing a day calls updateSecond, which rebuilds the hour
		// wheel and then calls updateThird to rebuild the minutes. clickOk reads the three
		// selected models.
		wvEstimatedTime = new WheelView2(getRootView(), firstList, 3, 2, 1, 1) {
			@Override
			public void updateSecond(WheelView second, int index) {
				// firstModel, secondModel, secondList, thirdModel and thirdList are the picker's
				// own fields, which these overrides keep current for clickOk.
				this.firstModel = firstList.get(index);
				int i = 0;
				List<WheelModel> hourList = new ArrayList<WheelModel>();

				// Today's hours start at the current hour, so at 14:20 the list is 14 to 23 (10
				// entries). Every other day lists 00 to 23.
				if (index == 0) // 选择当天时 起始为当前小时
					i = ((TimeModel) firstModel.getWheelObj()).getHour();
				for (; i < 24; i++) {
					WheelModel wm = new WheelModel();
					if (i < 10)
						wm.setWheelName("0" + i);
					else
						wm.setWheelName(i + "");
					hourList.add(wm);
				}

				ArrayWheelAdapter<WheelModel> adapter = new ArrayWheelAdapter<WheelModel>(
						second.getContext(),
						hourList.toArray(new WheelModel[hourList.size()]));
				adapter.setTextSize(18);
				second.setViewAdapter(adapter);
				second.requestLayout();
				secondList = hourList;
				// Resetting to the first hour and rebuilding the minutes keeps the three
				// selections consistent after the day changes.
				second.setCurrentItem(0);
				secondModel = secondList.get(0);
				updateThird(thirdView, 0);

			}

			@Override
			public void clickOk(View view) {
				TimeModel timeMode = ((TimeModel) firstModel.getWheelObj());
				predictDate = timeMode.getYear() + "-"
						+ StringUtils.getTwoNums(timeMode.getMonth()) + "-"
						+ StringUtils.getTwoNums(timeMode.getDate());
				String time = secondModel.getWheelName() + ":"
						+ thirdModel.getWheelName();
				// The chosen date and time are parsed together, then hours and minutes are read
				// back to build predictTime.
				Date date1 = DateUtils.getStrDate(predictDate + " " + time,
						"yyyy-MM-dd HH:mm");
				date1.setMinutes(date1.getMinutes());
				predictTime = StringUtils
						.getTwoNums(date1.getHours())
						+ ":"
						+ StringUtils.getTwoNums(date1.getMinutes());

				// 将选定的时间放入事先放置好的TextView中
				while (dstvIndex < 4) {
					if (dstvIndex == 0) {
						dstv1.setText(predictTime + "关灯");
						dstvIndex++;
						break;
					}
					if (dstvIndex == 1) {
						dstv2.setText(predictTime + "关灯");
						dstvIndex++;
						break;
					}
					if (dstvIndex == 2) {
						dstv3.setText(predictTime + "关灯");
						dstvIndex = 0;
						break;
					}
					dstvIndex++;

				}
			}

			@Override
			public void updateThird(WheelView third, int index) {
				// The hour index chosen here selects secondModel from the current hour list.
				this.secondModel = secondList.get(index);
				int i = 0;
				List<WheelModel> minuteList = new ArrayList<WheelModel>();

				WheelModel fmodel = firstList.get(0);
				// Minutes only start later when the first wheel shows today (matched by display
				// name) and the first hour, the current one, is chosen. At minute 20: 20/15+1 = 2,
				// times 15 = 30, so the list is 30 to 59. At minute 44: 44/15+1 = 3, so it starts
				// at 45. Minutes from 45 on were already pushed to the next hour. Every other case
				// lists 00 to 59.
				if (fmodel.getWheelName().equals(this.firstModel.getWheelName())
						&& index == 0) // 若当前为 初始日期 && 初始小时，则分钟从下一个15分钟整点开始
					i = ((TimeModel) firstModel.getWheelObj()).getMins() / 15
							+ 1;
				i = i * 15;

				for (; i < 60; i++) {
					WheelModel wm = new WheelModel();
					if (i < 10)
						wm.setWheelName("0" + i);
					else
						wm.setWheelName(i + "");
					minuteList.add(wm);
				}

				ArrayWheelAdapter<WheelModel> adapter = new ArrayWheelAdapter<WheelModel>(
						third.getContext(),
						minuteList.toArray(new WheelModel[minuteList.size()]));
				adapter.setTextSize(18);
				third.setViewAdapter(adapter);
				third.requestLayout();
				thirdList = minuteList;
				third.setCurrentItem(0);
				thirdModel = thirdList.get(0);

			}
		};
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Tapping the TextView with this id closes the activity.
	 */
	public void initBack(int id) {
		TextView tvBack = (TextView) findViewById(id);
		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DeviceCZActivity.this.finish();
			}
		});
	}

	private void initType() {
		tvTop1 = (TextView) findViewById(R.id.btnczkongzhi);// 遥控
		tvTop2 = (TextView) findViewById(R.id.btnczdingshi);// 定时

		tvTop1.setOnClickListener(new TopOnClickListener(0));
		tvTop2.setOnClickListener(new TopOnClickListener(1));

		initImageView();
		changeTopFontColor();

	}

	/**
	 * Both titles are first reset to black so that only the selected one ends up orange. status is
	 * set here for refresh to read.
	 */
	public void changeTopFontColor() {
		int selColor = getResources().getColor(R.color.font_orange_color);
		int defColor = getResources().getColor(R.color.font_black_color);

		tvTop1.setTextColor(defColor);
		tvTop2.setTextColor(defColor);

		switch (currIndex) {
		case 0:
			tvTop1.setTextColor(selColor);
			status = "-1";
			break;
		case 1:
			tvTop2.setTextColor(selColor);
			status = "0";
			break;
		
		}
	}

	private void initImageView() {
		ivTopLine = (ImageView) findViewById(R.id.property_introduction_tab_iv_top_line);
		// The bitmap is decoded only to measure its width.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_tab_winter_a).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		// For example, screenW 1080 and bmpW 100 give offset (540 - 100)/2 = 220, which centres
		// the line under the left half.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivTopLine.setImageMatrix(matrix);// 设置动画初始位置
	}

	public void refresh() {
		if ("-1".equals(status)) {
			kongzhi.setVisibility(View.VISIBLE);// 遥控界面显示
			dingshi.setVisibility(View.GONE);// 定时界面隐藏
			dingshi1.setVisibility(View.GONE);
		} else if ("0".equals(status)) {
			dingshi.setVisibility(View.VISIBLE);
			dingshi1.setVisibility(View.VISIBLE);
			kongzhi.setVisibility(View.GONE);
		} 
	}

	public class TopOnClickListener implements OnClickListener {

		private int index = 0;

		public TopOnClickListener(int position) {
			index = position;
		}

		/**
		 * With the numbers above, one = 2*220 + 100 = 540, which is the left edge of the second
		 * half. two = 1080.
		 */
		public void changeAnimation() {
			Animation animation = null;
			// bmpW + 2*offset 第二个界面指针的X起点
			// 2*bmpW + 4*offset 第三个界面指针的X起点
			int one = offset * 2 + bmpW;
			int two = one * 2;

			switch (index) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);// 定时>遥控
				} else if (currIndex == 2) {
					 animation = new TranslateAnimation(two, 0, 0, 0);// 执行>遥控
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);// 遥控>定时
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);// 执行>定时
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);// 遥控>执行
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);// 定时>执行
				}
				break;
			}

			// currIndex is updated before changeTopFontColor and refresh run, because status is
			// derived from it.
			currIndex = index;
			if (animation != null) {
				animation.setFillAfter(true);// 动画终止时停留在最后一帧,不然会回到没有执行之前的状态
				animation.setDuration(400);// 动画时间400毫秒
				ivTopLine.startAnimation(animation);// 是用ImageView来显示动画的
			}
			changeTopFontColor();
			refresh();
		}

		@Override
		public void onClick(View v) {
			// Tapping the tab that is already selected does nothing, so no animation runs from a
			// position to itself.
			if (currIndex != index) {
				changeAnimation();
			}
		}

	}

}
