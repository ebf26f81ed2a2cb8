/*
 * Shows the detail page for one LnFloor passed in the "floor" intent extra: a one-image banner,
 * the floor's name as title, up to five menu tiles and three fixed links. Each flag on the floor
 * that equals "1" takes the next free tile slot in a fixed order (05 to 09), so tiles pack into
 * two rows with no gaps. Tapping a tile opens FloorInfoActivity with the tile's MenuIndex and the
 * floor. The fixed links open FloorLoreActivity with loretype "1" or "2", or open LoanActivity.
 */
package com.ln.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.common.MenuIndex;
import com.ln.common.MenuMap;
import com.ln.model.LnFloor;
import com.util.img.ImgUtils;
import com.util.intent.IntentUtil;
import com.util.viewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FloorActivity extends BaseActivity {
	
	/**
	 * Banner pager fragment, looked up from the layout in initBanner.
	 */
	private CycleViewPager cvpbnner;
	
	/**
	 * Floor read from the intent before any tile is built; the tile click handler forwards it to
	 * FloorInfoActivity.
	 */
	private LnFloor floor;

	@Override
	public void initView() {
		// The layout must be set before any findViewById call below, including those in initBack
		// and initBanner.
		setContentView(R.layout.activity_floor);
		//返回按钮
		this.initBack(R.id.floor_back);
		this.initBanner();
		TextView tvLt = (TextView) this.findViewById(R.id.floor_tv_lp);
		TextView tvZs = (TextView) this.findViewById(R.id.floor_tv_zs);
		// One line drawable is shared by both headings; setBounds gives it a 10x35 size because
		// setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing without
		// bounds.
		Drawable ltDraw = getResources().getDrawable(R.drawable.line);
		ltDraw.setBounds(0, 0, 10, 35);
		tvLt.setCompoundDrawables(ltDraw, null, null, null);
		tvZs.setCompoundDrawables(ltDraw, null, null, null);
		
		// The extra must hold a LnFloor, since its name and flags are dereferenced right after.
		this.floor = (LnFloor) this.getIntent().getSerializableExtra("floor");
		TextView tvTitle = (TextView) this.findViewById(R.id.floor_tv_title);
		tvTitle.setText(this.floor.getName());
		// i is the next free tile slot; e.g. if only the Sample and Buy flags are "1", Sample (06)
		// fills slot 0 and Buy (09) fills slot 1.
		int i = 0;
		//判断后执行数据绑定
		if("1".equals(this.floor.getFlagApartment())){
			// Codes 05 to 09 are the MenuMap keys; FloorInfoActivity maps these same codes to its
			// list types "1" to "5".
			MenuIndex mi = MenuMap.getMap().get("05");
			this.initXxMenu(i, mi);
			i++;
		}
		if("1".equals(this.floor.getFlagSample())){
			MenuIndex mi = MenuMap.getMap().get("06");
			this.initXxMenu(i, mi);
			i++;
		}
		if("1".equals(this.floor.getFlagReal())){
			MenuIndex mi = MenuMap.getMap().get("07");
			this.initXxMenu(i, mi);
			i++;
		}
		if("1".equals(this.floor.getFlagSupporting())){
			MenuIndex mi = MenuMap.getMap().get("08");
			this.initXxMenu(i, mi);
			i++;
		}
		if("1".equals(this.floor.getFlagBuy())){
			MenuIndex mi = MenuMap.getMap().get("09");
			this.initXxMenu(i, mi);
			i++;
		}
		// Fixed link that opens the lore page with loretype "1"; the next link uses "2".
		View llLoc = this.findViewById(R.id.floor_ll7);
		llLoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(FloorActivity.this, FloorLoreActivity.class);
				intent.putExtra("loretype", "1");
				FloorActivity.this.startActivity(intent);
			}
		});
		View llLt = this.findViewById(R.id.floor_ll8);
		llLt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(FloorActivity.this, FloorLoreActivity.class);
				intent.putExtra("loretype", "2");
				FloorActivity.this.startActivity(intent);
			}
		});
		// The loan page is opened with no extras.
		View llDk = this.findViewById(R.id.floor_ll9);
		llDk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(FloorActivity.this, LoanActivity.class);
				FloorActivity.this.startActivity(intent);
			}
		});
	}
	/**
	 * 宣传的按钮初始化
	 * @param index 第一行 0-2        第二行 3-4
	 * @param mi menu对象
	 */
	private void initXxMenu(int index, MenuIndex mi){
		// Slots 0 and 3 also show their row containers, floor_ll_top and floor_ll_top2, so a row
		// stays hidden until its first tile is placed; with five flags at most, index stays within
		// 0 to 4.
		LinearLayout ll = null;
		if(index == 0){
			this.findViewById(R.id.floor_ll_top).setVisibility(View.VISIBLE);
			ll = (LinearLayout) this.findViewById(R.id.floor_ll1);
			ImageView iv = (ImageView) this.findViewById(R.id.floor_iv1);
			iv.setImageDrawable(this.getResources().getDrawable(mi.getImg()));
			TextView tv = (TextView) this.findViewById(R.id.floor_tv1);
			tv.setText(mi.getName());
		}else if(index == 1){
			ll = (LinearLayout) this.findViewById(R.id.floor_ll2);
			ImageView iv = (ImageView) this.findViewById(R.id.floor_iv2);
			iv.setImageDrawable(this.getResources().getDrawable(mi.getImg()));
			TextView tv = (TextView) this.findViewById(R.id.floor_tv2);
			tv.setText(mi.getName());
		}else if(index == 2){
			ll = (LinearLayout) this.findViewById(R.id.floor_ll3);
			ImageView iv = (ImageView) this.findViewById(R.id.floor_iv3);
			iv.setImageDrawable(this.getResources().getDrawable(mi.getImg()));
			TextView tv = (TextView) this.findViewById(R.id.floor_tv3);
			tv.setText(mi.getName());
		}else if(index == 3){
			this.findViewById(R.id.floor_ll_top2).setVisibility(View.VISIBLE);
			ll = (LinearLayout) this.findViewById(R.id.floor_ll4);
			ImageView iv = (ImageView) this.findViewById(R.id.floor_iv4);
			iv.setImageDrawable(this.getResources().getDrawable(mi.getImg()));
			TextView tv = (TextView) this.findViewById(R.id.floor_tv4);
			tv.setText(mi.getName());
		}else if(index == 4){
			ll = (LinearLayout) this.findViewById(R.id.floor_ll5);
			ImageView iv = (ImageView) this.findViewById(R.id.floor_iv5);
			iv.setImageDrawable(this.getResources().getDrawable(mi.getImg()));
			TextView tv = (TextView) this.findViewById(R.id.floor_tv5);
			tv.setText(mi.getName());
		}
		// The tile is tagged with its MenuIndex, and the listener reads it back from the clicked
		// view, so one listener shape serves every slot.
		ll.setVisibility(View.VISIBLE);
		ll.setTag(mi);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuIndex mi = (MenuIndex) v.getTag();
				Intent intent = IntentUtil.getOpenClearTopIntent(FloorActivity.this, FloorInfoActivity.class);
				// FloorInfoActivity reads both the mi and floor extras, and needs both.
				intent.putExtra("mi", mi);
				intent.putExtra("floor", FloorActivity.this.floor);
				FloorActivity.this.startActivity(intent);
			}
		});
	}
	
	/**
	 * The banner holds a single local image; the indicator drawables are set before the data.
	 */
	private void initBanner() {
		cvpbnner = (CycleViewPager) this.getFragmentManager()
				.findFragmentById(R.id.floor_fcvp_banner);
		cvpbnner.setPoint(R.drawable.icon_point_up,
				R.drawable.icon_point_up_sel);
		List<View> views = new ArrayList<View>();
		views.add(ImgUtils.getImageView(this, R.drawable.banner_wy));
		cvpbnner.setData(views, 0);
		cvpbnner.setIndicatorCenter();
	}
}
