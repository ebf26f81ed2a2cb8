/*
 * Shows the owner's repair records, split by a two-segment title: owner's house sends type "1" and
 * public area sends type "2". initView reads the owner extra and wires the list and segments, then
 * calls refresh. Each segment click sets type and calls refresh again, so every request carries
 * the selected segment. refresh parses the REPAIRLIST reply's business.list into LnRepair items
 * for a single reused adapter. Tapping a row opens the detail screen with the owner, the repair
 * and the selected area label.
 */
package com.ln.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.RepairAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnRepair;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.widget.SegmentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyRepairListActivity extends BaseActivity {

	private SegmentView segTitle;
	private ListView lv;
	
	private RepairAdapter repairAdapter;
	
	private LnOwner owner;
	/**
	 * Filter sent by refresh. It starts as "1" to match segment 0.
	 */
	private String type="1";
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_repair_list);
		initBack(R.id.property_repair_list_back);
		
		lv=(ListView) findViewById(R.id.property_repair_list_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read from the adapter, so it matches whatever list the latest
				// refresh bound.
				LnRepair repair=(LnRepair) parent.getAdapter().getItem(position);
				Intent intent=IntentUtil.getOpenClearTopIntent(PropertyRepairListActivity.this, PropertyRepairDetailActivity.class);
				intent.putExtra("owner", owner);
				intent.putExtra("reapir", repair);
				// Area stays empty if the selected index is neither 0 nor 1.
				String area="";
				if(segTitle.getSelectIndex()==0){
					area="业主房屋";
				}else if(segTitle.getSelectIndex()==1){
					area="公共区域";
				}
				intent.putExtra("area", area);
				startActivity(intent);
			}
		});
		
		// This must run before the refresh call below, because refresh reads owner to build its
		// request parameters. A missing extra leaves owner null.
		owner=(LnOwner) getIntent().getSerializableExtra("owner");
		
		segTitle=(SegmentView) findViewById(R.id.property_repair_seg_title);
		segTitle.setSegmentText("业主房屋", 0);
		segTitle.setSegmentText("公共区域", 1);
		segTitle.setOnSegmentViewClickListener(new SegmentView.OnSegmentViewClickListener() {
			@Override
			public void onSegmentViewClick(View v, int position) {
				if(segTitle.getSelectIndex()==0){
					type="1";
				}else if(segTitle.getSelectIndex()==1){
					type="2";
				}
				refresh();
			}
		});
		
		// Initial load uses the default type "1", matching segment 0.
		refresh();
	}
	
	public void refresh(){
		DataManager.getInstance().requestForResult(RequestEnum.REPAIRLIST, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken,
					int resultCode, Object data,Intent requestIntent) {
				// Non-OK results are ignored, so the list keeps what it showed before.
				if(resultCode==RESULT_OK){
					JSONObject jsonObj=(JSONObject) data;
					try {
						JSONObject bsObj = jsonObj.getJSONObject("business");
						JSONArray ary = bsObj.getJSONArray("list");
						
						List<LnRepair> repairList = new ArrayList<LnRepair>();
						for(int k=0; k<ary.length(); k++){
							LnRepair repair = new LnRepair();
							JSONObject cjo = ary.getJSONObject(k);

							repair.setCode(cjo.getString("code"));
							repair.setName(cjo.getString("name"));
							repair.setTime(cjo.getString("time"));
							repair.setStatus(cjo.getString("status"));
							repairList.add(repair);
						}
						// The first successful load creates and binds the adapter. Later loads
						// replace its items and notify it, and rebind only if the list view has
						// lost its adapter.
						if(repairAdapter==null){
							repairAdapter=new RepairAdapter(PropertyRepairListActivity.this, repairList);
							lv.setAdapter(repairAdapter);
						}else{
							repairAdapter.setItemList(repairList);
							if(lv.getAdapter()==null){
								lv.setAdapter(repairAdapter);
							}
							repairAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						// A reply missing business, list or any item field is only printed, and
						// the list is left unchanged.
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.REPAIRLIST.makeRequestParam(owner.getCustCode(),owner.getEstateid(),type));
	}

}
