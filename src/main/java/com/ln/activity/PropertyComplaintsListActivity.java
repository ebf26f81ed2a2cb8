/*
 * Shows the complaint history of the owner passed in the intent under "owner". It requests
 * COMPLAINTSLIST with the owner's customer code and estate id, turns each list entry's code, name
 * and time into an LnComplaints, and shows them through a ComplaintsAdapter. The adapter is
 * created on the first success and refilled on later calls. An error result or a parse failure
 * leaves the list as it was.
 */
package com.ln.activity;

import android.content.Intent;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.ComplaintsAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnComplaints;
import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉记录
 */
public class PropertyComplaintsListActivity extends BaseActivity  {
	private ListView lv;
	private ComplaintsAdapter complaintsAdapter;
	private LnOwner owner;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_complaints_list);
		initBack(R.id.property_complaints_list_back);
		
		lv = (ListView)findViewById(R.id.property_complaints_list_lv);
		owner = (LnOwner)getIntent().getSerializableExtra("owner");
		
		refresh();
	}
	
	public void refresh() {
		DataManager.getInstance().requestForResult(RequestEnum.COMPLAINTSLIST, new RequestManager.OnGetDataResult() {
			
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode,
					Object data, Intent requestIntent) {
				// A non-OK result is ignored, with no toast, and the list keeps its old contents.
				if(resultCode == RESULT_OK){ 
					JSONObject object = (JSONObject) data;
					try {
						JSONArray complaintsArray = object.getJSONObject("business").getJSONArray("list");
						LnComplaints complaints;
			            JSONObject cjo;
			            List<LnComplaints> complaintsList = new ArrayList<LnComplaints>();
						for (int k = 0; k < complaintsArray.length(); ++k) {
							complaints = new LnComplaints();
			                cjo = complaintsArray.getJSONObject(k);
			                complaints.setCode(cjo.getString("code"));
			                complaints.setName(cjo.getString("name"));
			                complaints.setTime(cjo.getString("time"));
			                complaintsList.add(complaints);
						}
						// The first success creates and attaches the adapter. Later calls replace
						// its items and notify it, re-attaching it only if the ListView has no
						// adapter.
						if (complaintsAdapter == null) {
							complaintsAdapter = new ComplaintsAdapter(PropertyComplaintsListActivity.this, complaintsList);
							lv.setAdapter(complaintsAdapter);
						} else {
							complaintsAdapter.setItemList(complaintsList);
							if (lv.getAdapter() == null) {
								lv.setAdapter(complaintsAdapter);
							}
							complaintsAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			}
		}, RequestEnum.COMPLAINTSLIST.makeRequestParam(owner.getCustCode(), owner.getEstateid()));
	}
}
