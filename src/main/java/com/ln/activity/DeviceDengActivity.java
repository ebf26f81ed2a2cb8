/*
 * Drives a lamp control screen. A brightness slider swaps the lamp picture at three bands, and a
 * power button toggles between an on look and an off look. A timer button opens a day-hour-minute
 * picker, and the confirmed choice is written onto that button as the switch-off time. onCreate
 * wires all listeners, and the picker is built by initEstimatedTimeWv on first use and reused
 * after that. The picker callbacks share firstModel, secondModel and thirdModel: choosing a day
 * rebuilds the hour list, which rebuilds the minute list, and clickOk reads all three selections.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ln.model.LnRepair;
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

/**
 * 灯控控制
 */
public class DeviceDengActivity extends Activity{
	/**
	 * Holds the time of the last confirmed timer and is set only by clickOk. predictDate holds the
	 * chosen day and predictTime holds the hour and minute derived from it.
	 */
	public String predictTime;
	public String predictDate;
	public WheelView firstView;
	public WheelView secondView;
	public WheelView thirdView;
	/**
	 * Power toggle for the click handler: 0 means the on look is showing and 1 means the off look
	 * is showing.
	 */
	int state = 0;
	int step = 1;
	private Button kai;
	private ImageView iv;
	private SeekBar seek;
	/**
	 * Built once, when the picker is first shown, and reused after that, so its day list always
	 * starts from the day the picker was first opened.
	 */
	private WheelView2 wvEstimatedTime;
	private LnRepair repair;
	private View viyc;
	private View viycding;
	private Button btnding;
	private ImageView pic;
	private TextView tvTop1;
	private TextView tvTop2;
	private TextView tvTop3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tvTop1=(TextView) findViewById(R.id.property_introduction_tab_tv_top1);
		tvTop2=(TextView) findViewById(R.id.property_introduction_tab_tv_top2);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_deng);
		initBack(R.id.property_introduction_tab_back);
		seek = (SeekBar) findViewById(R.id.seekBar2);
		pic=(ImageView)findViewById(R.id.floor_apartment_iv);
		
		// This value is set before the listener is attached, so no picture change runs for it and
		// the layout's own picture stays.
		seek.setProgress(50);
		//拖动进度改变灯图片
		SeekBar.OnSeekBarChangeListener progressListener=new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				// Only these three narrow bands change the picture. A value such as 30 keeps
				// whatever picture was set last, so a fast drag that skips a band leaves the
				// previous image showing.
				if(progress==0||progress==1||progress==2){
					pic.setImageResource(R.drawable.dengan);
				}else if(progress==49||progress==50||progress==51){
					pic.setImageResource(R.drawable.dengzhong);
				}else if(progress==98||progress==99||progress==100){
					pic.setImageResource(R.drawable.liang);
				}
			}
		};		
		seek.setOnSeekBarChangeListener(progressListener);

		kai = (Button) findViewById(R.id.button1);
		iv = (ImageView) findViewById(R.id.floor_apartment_iv);
		
		viyc = findViewById(R.id.device_yc);
		viycding = findViewById(R.id.device_ycding);
		btnding =(Button) findViewById(R.id.btndingshi);
		kai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (state) {
				// Switching off shows the off images and makes both overlay views visible. It also
				// disables the slider and the timer button, so neither can be changed while the
				// lamp is off.
				case 0:
					kai.setBackgroundResource(R.drawable.guan);
					iv.setImageResource(R.drawable.mie);
					viyc.setVisibility(View.VISIBLE);
					viycding.setVisibility(View.VISIBLE);
					seek.setEnabled(false);
					btnding.setEnabled(false);
					state++;
					break;
				// Switching back on shows the middle-brightness picture, whatever position the
				// slider is in.
				case 1:
					kai.setBackgroundResource(R.drawable.kai);
					iv.setImageResource(R.drawable.dengzhong);
					seek.setEnabled(true);
					btnding.setEnabled(true);
					viyc.setVisibility(View.GONE);
					viycding.setVisibility(View.GONE);
					state = 0;
					break;

				default:
					break;
				}
			}
		});
		// 点击定时
		btnding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEstimatedTimeWheelView();
			}
		});
		
	}

	/** 显示时间选择界面 */
	public void showEstimatedTimeWheelView() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when an input method is active and some view has focus,
		// because the window token is taken from the focused view.
		if (imm.isAcceptingText()) {
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// The picker is created lazily here, so initEstimatedTimeWv runs only on the first tap of
		// the timer button.
		if (wvEstimatedTime == null) {
			initEstimatedTimeWv();
		}
		wvEstimatedTime.show();
	}

	/**
	 * Binds the given back label so that a tap finishes this activity. The lookup needs the
	 * content view already set, which is why onCreate calls this after setContentView.
	 */
	public void initBack(int tvBackid) {
		// 返回
		TextView tvBack = (TextView) findViewById(tvBackid);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceDengActivity.this.finish();
			}
		});
	}

	/** 根视图 */
	public View getRootView() {
		return ViewUtil.getRootView(this);
	}

	/** 初始化定时时间选择器 */
	public void initEstimatedTimeWv() {
		// Builds the day wheel from today plus the next 90 days, 91 entries in all. Each entry is
		// labelled with month, day and weekday and carries a TimeModel.
		List<WheelModel> modelList = new ArrayList<WheelModel>();
		Calendar c = Calendar.getInstance();
		String[] WeekDays = new String[] {"周日", "周一", "周二", "周三",
				"周四", "周五", "周六"};

		c.set(Calendar.HOUR, c.get(Calendar.HOUR));
		// From minute 45 no quarter of this hour is left: start at the next hour (60 carries over).
		if (c.get(Calendar.MINUTE) >= 45) c.set(Calendar.MINUTE, 60);
		TimeModel timeMode = new TimeModel();
		timeMode.setYear(c.get(Calendar.YEAR));
		// Calendar months are zero-based, so 1 is added for display.
		timeMode.setMonth(c.get(Calendar.MONTH) + 1);
		timeMode.setDate(c.get(Calendar.DAY_OF_MONTH));
		timeMode.setWeek(c.get(Calendar.DAY_OF_WEEK));
		timeMode.setHour(c.get(Calendar.HOUR_OF_DAY));
		timeMode.setMins(c.get(Calendar.MINUTE));

		WheelModel wm = new WheelModel();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WeekDays starting at 周日.
		int w = c.get(Calendar.DAY_OF_WEEK) - 1;
		wm.setWheelName(timeMode.getMonth() + "月" + timeMode.getDate() + "日 "
				+ WeekDays[w]);
		wm.setWheelObj(timeMode);
		modelList.add(wm);

		for (int i = 0; i < 90; i++) {
			// Calendar is lenient by default, so adding a day past the end of a month rolls into
			// the next one. For example, day 31 of a 31-day month becomes day 1 of the following
			// month.
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
			TimeModel timeMode1 = new TimeModel();
			timeMode1.setYear(c.get(Calendar.YEAR));
			timeMode1.setMonth(c.get(Calendar.MONTH) + 1);
			timeMode1.setDate(c.get(Calendar.DAY_OF_MONTH));
			timeMode1.setWeek(c.get(Calendar.DAY_OF_WEEK));
			timeMode1.setHour(c.get(Calendar.HOUR));
			timeMode1.setMins(c.get(Calendar.MINUTE));

			w = c.get(Calendar.DAY_OF_WEEK) - 1;
			if (w < 0) {
				w = 0;
			}
			WheelModel wm1 = new WheelModel();
			wm1.setWheelName(timeMode1.getMonth() + "月" + timeMode1.getDate()
					+ "日 " + WeekDays[w]);
			wm1.setWheelObj(timeMode1);
			modelList.add(wm1);
		}

		wvEstimatedTime = new WheelView2(getRootView(), modelList, 3, 2, 1, 1) {
			@Override
			public void updateSecond(WheelView second, int index) {
				firstModel = firstList.get(index);
				int startNum = 0;
				List<WheelModel> hourList = new ArrayList<WheelModel>();
				if (index == 0) {
					startNum = ((TimeModel) firstModel.getWheelObj()).getHour();
				}
				for (int i = startNum; i < 24; i++) {
					WheelModel wm = new WheelModel();
					if (i < 10) {
						wm.setWheelName("0" + i);
					} else {
						wm.setWheelName(i + "");
					}
					hourList.add(wm);
				}
				ArrayWheelAdapter<WheelModel> hourAdapter = new ArrayWheelAdapter<WheelModel>(
						second.getContext(),
						hourList.toArray(new WheelModel[hourList.size()]));
				hourAdapter.setTextSize(18);
				second.setViewAdapter(hourAdapter);
				second.requestLayout();
				secondList = hourList;
				second.setCurrentItem(0);
				secondModel = secondList.get(0);
				updateThird(thirdView, 0);
			}

			@Override
			public void clickOk(View view) {
				TimeModel tm = (TimeModel) firstModel.getWheelObj();

				predictDate = tm.getYear() + "-"
						+ StringUtils.getTwoNums(tm.getMonth()) + "-"
						+ StringUtils.getTwoNums(tm.getDate());
				String str = secondModel.getWheelName() + ":"
						+ thirdModel.getWheelName();
				Date d = DateUtils.getStrDate(predictDate + " " + str,
						"yyyy-MM-dd HH:mm");
				d.setMinutes(d.getMinutes());
				predictTime = StringUtils.getTwoNums(d.getHours()) + ":"
						+ StringUtils.getTwoNums(d.getMinutes());
				btnding.setText(predictTime + "关灯");
			}

			@Override
			public void updateThird(WheelView third, int index) {
				secondModel = secondList.get(index);
				int startNum = 0;
				if(firstList.get(0).getWheelName().equals(firstModel.getWheelName())){
					if (index == 0) {
						startNum = (((TimeModel) firstModel.getWheelObj()).getMins() / 15 + 1) * 15;
					}
				}

				List<WheelModel> minuteList = new ArrayList<WheelModel>();
				for (int i = startNum; i < 60; i++) {
					WheelModel wm = new WheelModel();
					if (i < 10) {
						wm.setWheelName("0" + i);
					} else {
						wm.setWheelName(i + "");
					}
					minuteList.add(wm);
				}

				ArrayWheelAdapter<WheelModel> minuteAdapter = new ArrayWheelAdapter<WheelModel>(
						third.getContext(),
						minuteList.toArray(new WheelModel[minuteList.size()]));
				minuteAdapter.setTextSize(18);
				third.setViewAdapter(minuteAdapter);
				third.requestLayout();
				thirdList = minuteList;
				third.setCurrentItem(0);
				thirdModel = thirdList.get(0);
			}
		};
	}
	
}
