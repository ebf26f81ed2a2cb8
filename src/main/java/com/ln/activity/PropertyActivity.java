/*
 * Property home screen for one floor: a banner, the floor's title and phone, and up to eight menu
 * tiles loaded from the FLOORMENU request. State lives in floorCode, owner and floor. floorCode
 * keys the menu and owner requests, so it must be set before refresh runs. Started with an owner,
 * the screen fills the header, loads the menu and may jump straight to the sub-screen named by the
 * "mi" extra. Started without one, it opens the city picker; the picker's result (request 6) and
 * the owner list's result (request 8) update these fields and reload the menu.
 */
package com.ln.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.common.MenuIndex;
import com.ln.common.MenuMap;
import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloor;
import com.ln.model.LnOwner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.img.ImgUtils;
import com.util.intent.IntentUtil;
import com.util.viewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyActivity extends BaseActivity {
	/**
	 * 顶部广告
	 */
	private CycleViewPager cvpbnner;
	/**
	 * Code of the current floor, sent as the FLOORMENU and owner request parameter. It is null
	 * until an owner arrives or a floor is picked.
	 */
	private String floorCode;
	private TextView tvTitle;
	private TextView tvTel; 
	/**
	 * Owner of the current floor, null until passed in, picked or fetched. It is reset to null
	 * when a different floor is picked, and most tiles and the phone tap need it.
	 */
	private LnOwner owner;
	/**
	 * Set only by the city picker result. The tile with code 97 passes it to the introduction
	 * screen.
	 */
	private LnFloor floor;
	
	
	private ImageView property_iv8;
	private TextView property_tv8;
	public void initView() {
		setContentView(R.layout.activity_property);
		initMenu(R.id.mn_wy);
		tvTitle=(TextView) findViewById(R.id.property_tv_title);
		tvTel=(TextView) findViewById(R.id.property_tv_tel);
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		tvTel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no owner or no phone the tap is ignored. Otherwise the trimmed number goes
				// to the dialer through ACTION_DIAL, which shows it without placing the call.
				if (owner == null || owner.getFloorTel() == null) {
					return;
				}
				// 打开拨号界面
		        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+owner.getFloorTel().trim())));
				
			}
		});
		initBanner();
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this, OwnerListActivity.class);
				intent.putExtra("from", 8);
				// Request code 8 together with extra "from" 8 puts OwnerListActivity in picker
				// mode; the chosen owner comes back in onActivityResult.
				startActivityForResult(intent, 8);
			}
		});
		if(owner!=null){
			// floorCode must be set before refresh, because refresh sends it as the menu request
			// parameter.
			floorCode =owner.getFloorCode();
			tvTitle.setText(owner.getFloorName());
			tvTel.setText(owner.getFloorTel());
			refresh();
			MenuIndex mi = (MenuIndex) getIntent().getSerializableExtra("mi");
			Intent intent = null;
			if(null != mi){
				// The incoming "mi" code picks a sub-screen to open at once: 11 introduction, 10
				// complaints, 02 repair, 03 placard. Any other code opens nothing.
				if("11".equals(mi.getCode())){
					intent = IntentUtil.getOpenClearTopIntent(this,
							PropertyIntroductionTabActivity.class);
					intent.putExtra("mi", mi);
					intent.putExtra("owner", owner);
				}else if("10".equals(mi.getCode())){
					intent = IntentUtil.getOpenClearTopIntent(this,
							PropertyComplaintsActivity.class);
					intent.putExtra("mi", mi);
					intent.putExtra("owner", owner);
				}else if("02".equals(mi.getCode())){
					intent = IntentUtil.getOpenClearTopIntent(this,
							PropertyRepairActivity.class);
					intent.putExtra("mi", mi);
					intent.putExtra("owner", owner);
				}else if("03".equals(mi.getCode())){
					intent = IntentUtil.getOpenClearTopIntent(this,
							PropertyPlacardActivity.class);
					intent.putExtra("mi", mi);
					intent.putExtra("owner", owner);
				}
				if(intent!=null){
					startActivity(intent);
				}
			}
		}else{
			// With no owner there is no floor yet, so the floor picker opens with request code 6.
			// The menu loads only after the picker returns.
			Intent intent = IntentUtil.getOpenClearTopIntent(this,  CityActivity.class);
			intent.putExtra("from", 6);
			startActivityForResult(intent,6);
		}
	}
	/**
	 * Inflates the banner view, stretches the image to fill it and starts loading the URL through
	 * the image loader. Any exception from that call is swallowed, so the view is returned either
	 * way.
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.drawable.view_banner, null);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			ImageLoader.getInstance().displayImage(url, imageView);
		} catch (Exception e) {
		}

		return imageView;
	}

	/**
	 * 初始化图片轮播
	 */
	@SuppressLint("NewApi")
	private void initBanner() {
		// The banner fragment is looked up by id, so it must already be in the layout set by
		// initView.
		cvpbnner = (CycleViewPager) getFragmentManager().findFragmentById(
				R.id.property_fcvp_banner);
		cvpbnner.setPoint(R.drawable.icon_point_up,
				R.drawable.icon_point_up_sel);
		cvpbnner.setCycle(false);
		// Builds a single page from the owner's floor image, or from the bundled banner when there
		// is none. Cycling, auto-wheel and the indicator are all turned off.
		List<View> views = new ArrayList<View>();
		if (owner != null && !StringUtils.isEmpty(owner.getFloorImg())) {
			views.add(getImageView(this,owner.getFloorImg()));
		} else {
			views.add(ImgUtils.getImageView(this, R.drawable.banner_wy2));
		}
		cvpbnner.setData(views, 0);
		cvpbnner.setWheel(false);
		cvpbnner.setIndicatorCenter();
		cvpbnner.setIndecatorVisibility(View.GONE);
	}
	
	/**
	 * 获取物业板块菜单
	 */
	public void refresh(){
		// Sends floorCode and rebuilds the tile grid from the returned business.list. A failed or
		// unparsable response leaves all tiles hidden.
		DataManager.getInstance().requestForResult(RequestEnum.FLOORMENU, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum request, int resultCode,
					Object result, Intent requestIntent) {
				// Every tile is hidden first, so none of a previous floor's menu stays behind.
				for (int id : new int[] { R.id.property_ll1, R.id.property_ll2, R.id.property_ll3, R.id.property_ll4,
						R.id.property_ll5, R.id.property_ll6, R.id.property_ll7, R.id.property_ll8 }) {
					findViewById(id).setVisibility(View.GONE);
				}
				if (resultCode == RESULT_OK) {
					JSONObject jo = (JSONObject) result;
					try {
						JSONObject business = jo.getJSONObject("business");
						JSONArray menuja = business.getJSONArray("list");
						for (int i = 0; i < menuja.length(); i++) {
							JSONObject oj = menuja.getJSONObject(i);
							String code = oj.getString("code");
							MenuIndex mi=(MenuIndex) MenuMap.getMap().get(code);
							// A code missing from MenuMap has no tile and is skipped.
							if(mi==null){
								continue;
							}
							LinearLayout ll = null;
							ImageView iv = null;
							TextView tv = null;
							// The tile slot follows the entry's position i, not the count of shown
							// tiles. An unmapped code at i=2 leaves tile 3 hidden, and i=9 gives
							// 9%8=1, tile 2, overwriting the earlier entry there.
							if(i%8==0){
								ll=(LinearLayout)findViewById(R.id.property_ll1);
								iv = (ImageView) findViewById(R.id.property_iv1);
								tv = (TextView) findViewById(R.id.property_tv1);
							}else if(i%8==1){
								ll=(LinearLayout)findViewById(R.id.property_ll2);
								iv = (ImageView) findViewById(R.id.property_iv2);
								tv = (TextView) findViewById(R.id.property_tv2);
							}else if(i%8==2){
								ll=(LinearLayout)findViewById(R.id.property_ll3);
								iv = (ImageView) findViewById(R.id.property_iv3);
								tv = (TextView) findViewById(R.id.property_tv3);
							}else if(i%8==3){
								ll=(LinearLayout)findViewById(R.id.property_ll4);
								iv = (ImageView) findViewById(R.id.property_iv4);
								tv = (TextView) findViewById(R.id.property_tv4);
							}else if(i%8==4){
								ll=(LinearLayout)findViewById(R.id.property_ll5);
								iv = (ImageView) findViewById(R.id.property_iv5);
								tv = (TextView) findViewById(R.id.property_tv5);
							}else if(i%8==5){
								ll=(LinearLayout)findViewById(R.id.property_ll6);
								iv = (ImageView) findViewById(R.id.property_iv6);
								tv = (TextView) findViewById(R.id.property_tv6);
							}else if(i%8==6){
								ll=(LinearLayout)findViewById(R.id.property_ll7);
								iv = (ImageView) findViewById(R.id.property_iv7);
								tv = (TextView) findViewById(R.id.property_tv7);
							}else if(i%8==7){
								ll=(LinearLayout)findViewById(R.id.property_ll8);
								iv = (ImageView) findViewById(R.id.property_iv8);
								tv = (TextView) findViewById(R.id.property_tv8);
							}
							ll.setVisibility(View.VISIBLE);
							iv.setImageDrawable(getResources().getDrawable(mi.getImg()));
			                tv.setText(mi.getName());
			                // The click handler reads the entry back from this tag, so each tile
			                // opens its own menu item.
			                ll.setTag(mi);
			                ll.setOnClickListener(new View.OnClickListener() {
			                	
								@Override
								public void onClick(View v) {
									MenuIndex mi = (MenuIndex) v.getTag();
									Intent intent = null;
									// Code 97 opens the introduction with the picked floor and
									// needs no owner. Every other code needs an owner and maps as
									// 94 complaints, 95 satisfaction types, 98 repair, 99 placard
									// and 92 phone list; any other code shows a placeholder toast.
									if("97".equals(mi.getCode())){
										intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this,
												PropertyIntroductionTabActivity.class);
										intent.putExtra("floor", floor);
										startActivity(intent);
									}else{
										if(owner==null){
											showToast("经过业主验证才可使用物业相关功能");
										}else{
											if("94".equals(mi.getCode())){
												intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this,
														PropertyComplaintsActivity.class);
												intent.putExtra("mi", mi);
												intent.putExtra("owner", owner);
											}else if("95".equals(mi.getCode())){
												intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this,
														PropertySatisfactionTypeActivity.class);
												intent.putExtra("mi", mi);
												intent.putExtra("owner", owner);
											}else if("98".equals(mi.getCode())){
												intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this,
														PropertyRepairActivity.class);
												intent.putExtra("mi", mi);
												intent.putExtra("owner", owner);
											}else if("99".equals(mi.getCode())){
												intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this,
														PropertyPlacardActivity.class);
												intent.putExtra("mi", mi);
												intent.putExtra("owner", owner);
											}else if("92".equals(mi.getCode())){
												intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this,
														PropertyPhoneActrvity.class);
												intent.putExtra("mi", mi);
												intent.putExtra("owner", owner);
											}
											if(intent!=null){
												startActivity(intent);
											}else{
												showToast("敬请期待");
											}
										}
									}
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			}
		},RequestEnum.FLOORMENU.makeRequestParam(floorCode));
	}
	/**
	 * 获取业主信息
	 */
	public void refreshOwner() {
		// 业主信息
		OwnerRequest.owner(PropertyActivity.this, floorCode, new OwnerRequest.OnOwnerResult() {
			// Runs after a different floor is picked. The callback may receive null, which clears
			// the phone text and makes owner-only tiles show the verification toast.
			@Override
			public void onOwnerResult(LnOwner owner) {
				// Stores the owner and shows the phone a tap dials; title, banner and menu are not
				// updated here.
				PropertyActivity.this.owner=owner;
				tvTel.setText(owner == null ? "" : owner.getFloorTel());
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 6) {
				// Request 6 is the floor picker. A new floor code clears the owner, updates the
				// title and fetches that floor's owner, while the same code keeps them; the menu
				// is reloaded in both cases.
				this.floor = (LnFloor) data.getSerializableExtra("floor");
				if (null != floor) {
					if (!this.floor.getCode().equals(this.floorCode)) {
						this.floorCode = this.floor.getCode();
						tvTitle.setText(floor.getName());
						owner = null;
						// 重新获取业主信息
						refreshOwner();
					}
					refresh();
				}
			}
			if (requestCode == 8) {
				// Request 8 is the owner list. The picked owner replaces the floor code, title and
				// phone, and the banner is rebuilt from that owner's floor image or the bundled
				// banner before the menu reloads.
				this.owner = (LnOwner) data.getSerializableExtra("owner");
				if(owner!=null){
					this.floorCode = this.owner.getFloorCode();
					this.tvTitle.setText(this.owner.getFloorName());
					this.tvTel.setText(this.owner.getFloorTel());
				}
				// 加载顶部广告
				List<View> views = new ArrayList<View>();
				if (this.owner != null && !StringUtils.isEmpty(this.owner.getFloorImg())) {
					 views.add(ImgUtils.getImageView(PropertyActivity.this, this.owner.getFloorImg()));
				} else {
					views.add(ImgUtils.getImageView(PropertyActivity.this,
							R.drawable.banner_wy2));
				}
				// Cycling stays off, and the new view list replaces the banner's pages starting at
				// index 0.
				cvpbnner.setCycle(false);
				cvpbnner.setData(views, 0);
				// 加载菜单
				refresh();
			}
		}
	}
}
