/*
 * Lists the satisfaction entries for the owner and the satisfaction type passed in the "owner" and
 * "type" extras. refresh sends SATISFACTION with the owner's customer code and the type's code. It
 * turns business.list into LnSatisfaction items holding a code and a name, and shows them through
 * one adapter that is created once and refilled on later loads.
 */
package com.ln.activity;

import android.content.Intent;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.SatisfactionAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnSatisfaction;
import com.ln.model.LnSatisfactionType;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertySatisfactionActivity extends BaseActivity {

	private ListView lv;
	private SatisfactionAdapter satisfactionAdapter;
	private LnSatisfactionType type;
	private LnOwner owner;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_satisfaction);
		initBack(R.id.property_satisfaction_back);
		owner=(LnOwner) getIntent().getSerializableExtra("owner");
		// Both extras must be read before refresh runs, because its request parameters come from
		// them.
		type=(LnSatisfactionType) getIntent().getSerializableExtra("type");
		lv=(ListView) findViewById(R.id.property_satisfaction_lv);

		refresh();
	}
	
	public void refresh(){
		DataManager.getInstance().requestForResult(RequestEnum.SATISFACTION, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken,
					int resultCode, Object data,Intent requestIntent) {
				// Only an OK result updates the list. Any other code leaves it as it was, and a
				// JSONException from a missing field or wrong type is printed and dropped.
				if(resultCode==RESULT_OK){
					JSONObject jsonObj=(JSONObject) data;
					try {
						JSONObject bsObj = jsonObj.getJSONObject("business");
						JSONArray ary = bsObj.getJSONArray("list");
						
						List<LnSatisfaction> satisfactionList = new ArrayList<LnSatisfaction>();
						for(int k=0; k<ary.length(); k++){
							LnSatisfaction satisfaction = new LnSatisfaction();
							JSONObject cjo = ary.getJSONObject(k);

							satisfaction.setCode(cjo.getString("code"));
							satisfaction.setName(cjo.getString("name"));
							satisfactionList.add(satisfaction);
						}
						// The first load creates and binds the adapter. Afterwards the item list
						// is replaced and the view is told to redraw.
						if(satisfactionAdapter==null){
							satisfactionAdapter=new SatisfactionAdapter(PropertySatisfactionActivity.this, satisfactionList);
							lv.setAdapter(satisfactionAdapter);
						}else{
							satisfactionAdapter.setItemList(satisfactionList);
							if(lv.getAdapter()==null){
								lv.setAdapter(satisfactionAdapter);
							}
							satisfactionAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.SATISFACTION.makeRequestParam(owner.getCustCode(),type.getCode()));
	}

}
