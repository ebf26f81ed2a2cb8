/*
 * Shows a three-tab property introduction in which each tab loads one item from the server.
 * Tapping a tab slides an underline image between tab slots, recolours the tab labels, sets
 * currIndex and the status string, and requests FLOOR_INTRODUCTION with the tab index. The first
 * item in the response fills the name, description and image views. setValue writes to the views
 * only when status is "0", "1" or "2", so the tab state must be set before a response arrives.
 */
package com.ln.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnFc;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.img.ImgUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业介绍
 */
public class PropertyIntroductionActivity extends BaseActivity  {
	private ImageView iv,ivTopLine;
	private TextView tvName,tvDetail,tvTop1,tvTop2,tvTop3;
	/**
	 * offset is the left margin that centres the underline in one third of the screen width, and
	 * currIndex is the selected tab from 0 to 2.
	 */
	private int offset = 0,//动画图片偏移量
			bmpW,//动画图片宽度
			currIndex = 0;//当前页卡编号
	/**
	 * Stays "-1" until changeTopFontColor runs; setValue ignores responses while status is "-1".
	 */
	private String status = "-1";
	private LnFc fc;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_introduction_tab);
		initBack(R.id.property_introduction_tab_back);
		fc = (LnFc)getIntent().getSerializableExtra("fc");
		
		tvName = (TextView)findViewById(R.id.property_introduction_tab_tv_name);
		tvDetail = (TextView)findViewById(R.id.property_introduction_tab_tv_detail);
		iv = (ImageView)findViewById(R.id.property_introduction_tab_iv);
		
		// Must come before refresh(0), because it sets status to "0"; otherwise the first response
		// would be dropped.
		initType();
		
		refresh(0);
	}
	
	private void initType() {
		tvTop1 = (TextView) findViewById(R.id.property_introduction_tab_tv_top1);
		tvTop2 = (TextView) findViewById(R.id.property_introduction_tab_tv_top2);
		tvTop3 = (TextView) findViewById(R.id.property_introduction_tab_tv_top3);
		tvTop1.setOnClickListener(new TopOnClickListener(0));
		tvTop2.setOnClickListener(new TopOnClickListener(1));
		tvTop3.setOnClickListener(new TopOnClickListener(2));
		initImageView();
		changeTopFontColor();
	}
	
	/**
	* 改变顶部字体颜色
	*/
	public void changeTopFontColor(){
		// Resets all three labels to black, then highlights the current tab and sets the matching
		// status. A currIndex outside 0–2 leaves every label black and status unchanged.
		int selColor = getResources().getColor(R.color.font_orange_color);
		int defColor = getResources().getColor(R.color.font_black_color);
		tvTop1.setTextColor(defColor);
		tvTop2.setTextColor(defColor);
		tvTop3.setTextColor(defColor);
		switch(currIndex){
			case 0:
				tvTop1.setTextColor(selColor);
				status = "0";
				break;
			case 1:
				tvTop2.setTextColor(selColor);
				status = "1";
				break;
			case 2:
				tvTop3.setTextColor(selColor);
				status = "2";
				break;
		}
	}
	
	/**
	 * 初始化动画
	 */
	private void initImageView() {
		ivTopLine = (ImageView) findViewById(R.id.property_introduction_tab_iv_top_line);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tab_winter_a).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: screenW 1080 and bmpW 120 give (360 - 120) / 2 = 120, so the underline starts
		// 120 px in.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivTopLine.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	/**
	 * Each of the three tabs gets its own listener with a fixed index from 0 to 2.
	 */
	public class TopOnClickListener implements View.OnClickListener {
		private int index = 0;
		public TopOnClickListener(int position) {
			index = position;
		}
		@Override
		public void onClick(View v) {
			// Tapping the tab that is already selected does nothing and does not reload.
			if (currIndex != index) {
				changeAnimation();
			}
		}
		
		public void changeAnimation(){
			// one is the width of one tab slot. With offset 120 and bmpW 120, one = 360, two = 720
			// and three = 1080.
			int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
			int two = one * 2;// 页卡1 -> 页卡3 偏移量
			int three = one * 3;// 页卡1 -> 页卡4 偏移量
			Animation animation = null;
			switch (index) {
				case 0:
					if (currIndex == 1) {
						// TranslateAnimation goes from the first x to the second x. setFillAfter
						// keeps the underline at the end point, so the next animation starts from
						// the old slot's x.
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, 0, 0, 0);
					}
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, one, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, one, 0, 0);
					}
					break;
				case 2:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, two, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, two, 0, 0);
					}
					break;
			}
			// currIndex is updated before the labels are recoloured and the request is sent, so
			// status and the request both use the new tab.
			currIndex = index;
			if (animation != null) {
				animation.setFillAfter(true);// true:图片停在动画结束位置
				animation.setDuration(400);
				ivTopLine.startAnimation(animation);
			}
			changeTopFontColor();
			refresh(currIndex);
		}
	}
	
	/**
	 * The tab index is the only request parameter. When the response arrives, setValue checks
	 * status as it is then, not as it was when the request was sent.
	 */
	public void refresh(int index) {
		DataManager.getInstance().requestForResult(RequestEnum.FLOOR_INTRODUCTION, new RequestManager.OnGetDataResult() {
			
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode,
					Object data, Intent requestIntent) {
				if(resultCode == RESULT_OK){ 
					JSONObject object = (JSONObject) data;
					try {
						JSONArray fcArray = object.getJSONObject("business").getJSONArray("list");
						LnFc fc;
			            JSONObject cjo;
			            List<LnFc> fclist = new ArrayList<LnFc>();
						for (int k = 0; k < fcArray.length(); ++k) {
							fc = new LnFc();
			                cjo = fcArray.getJSONObject(k);
			                fc.setUrl(cjo.getString("url"));
			                fc.setName(cjo.getString("name"));
			                fc.setDesc(cjo.getString("desc"));
			                fclist.add(fc);
			                // The loop breaks after the first element, so only the first item is
			                // ever shown. An empty list leaves the views unchanged.
			                PropertyIntroductionActivity.this.setValue(fc);
			                break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			}
		}, RequestEnum.FLOOR_INTRODUCTION.makeRequestParam(index));
	}
	
	/**
	 * All three status branches do the same thing: they look the views up by id again, hiding the
	 * fields with the same names, and set the name, the description and the image loaded from the
	 * item's url through ImgUtils.
	 */
	public void setValue(LnFc fc) {
		if ("2".equals(status)) {
			TextView tvName = (TextView)findViewById(R.id.property_introduction_tab_tv_name);
			tvName.setText(fc.getName());
			TextView tvDetail = (TextView)findViewById(R.id.property_introduction_tab_tv_detail);
			tvDetail.setText(fc.getDesc());
			ImageView iv = (ImageView)findViewById(R.id.property_introduction_tab_iv);
			ImgUtils.setImageView(iv, fc.getUrl());
		} else if ("0".equals(status)) {
			TextView tvName = (TextView)findViewById(R.id.property_introduction_tab_tv_name);
			tvName.setText(fc.getName());
			TextView tvDetail = (TextView)findViewById(R.id.property_introduction_tab_tv_detail);
			tvDetail.setText(fc.getDesc());
			ImageView iv = (ImageView)findViewById(R.id.property_introduction_tab_iv);
			ImgUtils.setImageView(iv, fc.getUrl());
		} else if ("1".equals(status)) {
			TextView tvName = (TextView)findViewById(R.id.property_introduction_tab_tv_name);
			tvName.setText(fc.getName());
			TextView tvDetail = (TextView)findViewById(R.id.property_introduction_tab_tv_detail);
			tvDetail.setText(fc.getDesc());
			ImageView iv = (ImageView)findViewById(R.id.property_introduction_tab_iv);
			ImgUtils.setImageView(iv, fc.getUrl());
		}
	}
}
