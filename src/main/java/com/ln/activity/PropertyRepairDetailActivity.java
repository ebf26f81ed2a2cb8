/*
 * Shows one submitted repair: initView reads the "owner" and "reapir" extras plus an "area"
 * string, fills the property and area fields, then calls refresh, which asks REPAIRDETAIL for that
 * repair's code and fills the remaining fields from the reply. The fields stay as the layout set
 * them until the reply arrives.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnRepair;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyRepairDetailActivity extends BaseActivity {
	private TextView tvArea;
	private TextView tvType;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvAddress;
	private TextView tvRemark;
	private TextView tvLinkName;
	private TextView tvTime;
	private LnOwner owner;
	private LnRepair repair;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_repair_detail);
		initBack(R.id.property_repair_detail_back);
		owner = (LnOwner)getIntent().getSerializableExtra("owner");
		// The key "reapir" must match the key the sending screen uses, or repair is null and
		// refresh throws.
		repair = (LnRepair)getIntent().getSerializableExtra("reapir");
		tvWy = (TextView)findViewById(R.id.property_repair_detail_tv_wy);
		tvArea = (TextView)findViewById(R.id.property_repair_detail_tv_area);
		tvType = (TextView)findViewById(R.id.property_repair_detail_tv_type);
		tvName = (TextView)findViewById(R.id.property_repair_detail_tv_name);//报修人
		tvPhone = (TextView)findViewById(R.id.property_repair_detail_tv_phone);
		tvAddress = (TextView)findViewById(R.id.property_repair_detail_tv_address);
		tvRemark = (TextView)findViewById(R.id.property_repair_detail_tv_remark);//报修内容
		tvLinkName = (TextView)findViewById(R.id.property_repair_detail_tv_linkname);
		tvTime = (TextView)findViewById(R.id.property_repair_detail_tv_pre_time);
		tvWy.setText(owner.getFloorName());
		tvArea.setText(getIntent().getStringExtra("area"));
		
		refresh();
	}
	
	private TextView tvWy;
	
	public void refresh(){
		// Runs asynchronously; a non-OK result leaves every detail field unchanged.
		DataManager.getInstance().requestForResult(RequestEnum.REPAIRDETAIL, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode,Object data, Intent requestIntent) {
				if (resultCode == Activity.RESULT_OK) {
					 JSONObject object=(JSONObject)data;
					    try {
					    	// Expects business.list; an empty list leaves the fields unchanged.
					    	JSONArray array = object.getJSONObject("business").getJSONArray("list");
							if(array.length()>0){
								// only the first entry is shown
								int k=0;
								if(k<array.length()){
									JSONObject cjo = array.getJSONObject(k);
									// getString throws when a key is absent, which stops filling
									// at that field, leaving the rest unchanged and printing the
									// stack trace.
									tvName.setText(cjo.getString("name"));
									tvTime.setText(cjo.getString("pretime"));
									tvRemark.setText(cjo.getString("remark"));
									tvLinkName.setText(cjo.getString("linkname"));
									tvPhone.setText(cjo.getString("phone"));
									tvType.setText(cjo.getString("type"));
									tvAddress.setText(cjo.getString("address"));
								}
							}
					    } catch (JSONException e) {
					   	e.printStackTrace();
					   }
	                } 
			}
        },RequestEnum.REPAIRDETAIL.makeRequestParam(repair.getCode()));
	}

}
