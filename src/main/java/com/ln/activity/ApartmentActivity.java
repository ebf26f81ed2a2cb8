/*
 * Shows one floor plan of a building and lets the user swipe between the building's plans. The
 * building (LnFloor) and the selected plan (LnFloorInfo) arrive as serializable intent extras.
 * initView wires the views and fills the phone number and sale status from the floor, then initImg
 * sets up the CycleViewPager banner. refreshImg fetches the plan list for the floor code, keeps
 * only the types MenuFloor knows, and selects the page whose code matches the incoming plan.
 * Swiping calls selImg, which replaces info and rewrites the text fields and the "n/total"
 * counter.
 */
package com.ln.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.common.MenuFloor;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloor;
import com.ln.model.LnFloorInfo;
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

/**
 * Lint's NewApi check is turned off for the whole class, which calls getFragmentManager.
 */
@SuppressLint("NewApi")
public class ApartmentActivity extends BaseActivity {

	private CycleViewPager cvpbnner;
	
	private LinearLayout llPhone;
	
	private TextView tvName;
	private TextView tvTitle;
	private TextView tvBuy;
	private TextView tvPrice;
	private TextView tvCacl;
	private TextView tvDesc;
	private TextView tvLegend;
	private TextView tvSize;
	private TextView tvCx;
	private TextView tvTd;
	private TextView tvPhone;
	
	private LnFloor floor;
	
	private LnFloorInfo info;
	
	/**
	 * Index i here is banner page i, because an item is added only together with its image view.
	 */
	private List<LnFloorInfo> floorList = new ArrayList<LnFloorInfo>();
	private LayoutInflater inflater;

	@Override
	public void initView() {
		setContentView(R.layout.activity_apartment);
		inflater = LayoutInflater.from(this);
		initBack(R.id.apartment_back);
		// Both "floor" and "info" extras are required; a missing one throws when tvPhone or
		// setInfo reads it.
		floor = (LnFloor) getIntent().getSerializableExtra("floor");
		tvTitle = (TextView) findViewById(R.id.apartment_tv_title);
		info = (LnFloorInfo) getIntent().getSerializableExtra("info");
		tvName = (TextView) findViewById(R.id.apartment_tv_name);
		tvBuy = (TextView) findViewById(R.id.apartment_tv_buy);
		tvPrice = (TextView) findViewById(R.id.apartment_tv_price);
		tvCacl = (TextView) findViewById(R.id.apartment_tv_cacl);
		tvDesc = (TextView) findViewById(R.id.apartment_tv_desc);
		tvLegend = (TextView) findViewById(R.id.apartment_tv_leged);
		tvSize = (TextView) findViewById(R.id.apartment_tv_size);
		tvCx = (TextView) findViewById(R.id.apartment_tv_cx);
		tvTd = (TextView) findViewById(R.id.apartment_tv_td);
		tvCacl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(ApartmentActivity.this, LoanActivity.class);
				startActivity(intent);
			}
		});
		
		llPhone = (LinearLayout) findViewById(R.id.apartment_ll_phone);
		llPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tvPhone is assigned a few lines below, which works because the field is read
				// only when the row is tapped.
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + tvPhone.getText()));
				startActivity(intent);
			}
		});
		
		tvPhone = (TextView) findViewById(R.id.apartment_tv_phone);
		tvPhone.setText(floor.getFloorTel());
		// Only the exact string "1" shows "在售"; any other value, null included, shows "非在售", and
		// calling equals on the literal avoids a null dereference.
		tvBuy.setText("1".equals(floor.getFlagBuy())?"在售":"非在售");
		
		initImg();
		
		// Shows the incoming plan at once; once the list arrives, refreshImg calls selImg again
		// with the same plan.
		setInfo();
		
	}
	
	private void setInfo() {
		tvName.setText(info.getName());
		tvDesc.setText(info.getDetail());
		tvSize.setText(info.getSize());
		tvLegend.setText(info.getLegend());
		tvCx.setText(info.getLook());
		tvTd.setText(info.getTrait());
	}
	
	private void initImg(){
		cvpbnner = (CycleViewPager) getFragmentManager().findFragmentById(R.id.apartment_fcvp_banner);
		cvpbnner.setOnScrollChangedPlus(new CycleViewPager.OnScrollChangedPlus() {
			@Override
			public void onScrollChanged() {
				// The pager position indexes floorList directly, and the +1 makes the counter
				// 1-based.
				LnFloorInfo info = floorList.get(cvpbnner.getCurrentPostion());
				selImg(info, cvpbnner.getCurrentPostion() + 1);
			}
		});
		
		cvpbnner.setIndicatorCenter();
		cvpbnner.setIndecatorVisibility(View.GONE);
		
		refreshImg();
	}
	
	private void selImg(LnFloorInfo info,int index) {
		// For example, the third of five plans shows "3/5".
		tvTitle.setText(index + "/" + floorList.size());
		this.info = info;
		setInfo();
	}
	
	private void refreshImg(){
		DataManager.getInstance().requestForResult(RequestEnum.FLOOR_INFO, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == Activity.RESULT_OK) {
					JSONObject object = (JSONObject) data;
					try {
						JSONArray infoArray = object.getJSONObject("business").getJSONArray("list");
						// Stays 0 when no kept item matches the incoming code, so the first page
						// is selected while the text still shows the incoming plan.
						int sel = 0;
						// With an empty list the banner gets no data and the counter keeps its
						// layout text.
						if (infoArray.length() > 0) {
							List<View> views = new ArrayList<View>();
							for (int k = 0; k < infoArray.length(); k++) {
								LnFloorInfo item = new LnFloorInfo();
								JSONObject cjo = infoArray.getJSONObject(k);
								item.setCode(cjo.getString("code"));
								item.setName(cjo.getString("name"));
								item.setImg(cjo.getString("img"));
								item.setSize(cjo.getString("size"));
								item.setTel(cjo.getString("tel"));
								item.setLegend(cjo.getString("legend"));
								item.setDetail(cjo.getString("detail"));
								item.setType(cjo.getString("type"));
								Log.e("s", cjo.getString("type"));
								item.setLook(cjo.getString("look"));
								item.setTrait(cjo.getString("trait"));
								// only types known to the floor menu are shown
								if(MenuFloor.getMap().get(item.getType()) != null){
									// sel is taken before the add, so it is the index the matching
									// item is about to get; if two kept items precede the match,
									// sel = 2 and the counter reads "3/n".
									if(info.getCode().equals(item.getCode())){
										sel = floorList.size();
									}
									floorList.add(item);
									ImageView iv = ImgUtils.getImageView(ApartmentActivity.this, item.getImg());
									iv.setTag(item);
									views.add(iv);
								}
							}
							cvpbnner.setWheel(false);
							cvpbnner.setCycle(false);
							cvpbnner.setData(views, 0);
							cvpbnner.setCurrentItem(sel);
							// Passes the incoming info rather than floorList.get(sel), so the text
							// stays on the plan the user opened even when sel fell back to 0.
							selImg(info,sel + 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.FLOOR_INFO.makeRequestParam(floor.getCode(),"1"));
	}

}
