/*
 * Lists floors for the region code passed in the "regioncode" extra, fetched once when the screen
 * opens. Each successful response is parsed into a new list that replaces the shown rows. A tap
 * either hands the floor back to the caller or opens FloorActivity, depending on the "from" extra.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.FloorAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloor;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorListActivity extends BaseActivity {

	private ListView lv;
	private FloorAdapter floorAdapter;
	
	/**
	 * Read from the intent with a default of 0; the value 7 turns taps into picking a floor for
	 * the caller.
	 */
	private int from;

	@Override
	public void initView() {
		
		setContentView(R.layout.activity_floor_list);
		initBack(R.id.floor_list_back);

		from = getIntent().getIntExtra("from", 0);
		
		lv = (ListView) findViewById(R.id.floor_list_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LnFloor floor = (LnFloor) parent.getAdapter().getItem(position);
				
				// With from set to 7 the floor goes back as RESULT_OK data under "floor" and this
				// screen closes; any other value, including a missing extra, opens FloorActivity
				// instead.
				if(7 == from){
					Intent data = new Intent();
					data.putExtra("floor", floor);
					setResult(Activity.RESULT_OK, data);
					finish();
				} else{
					Intent i = IntentUtil.getOpenClearTopIntent(FloorListActivity.this, FloorActivity.class);
					i.putExtra("floor", floor);
					startActivity(i);
				}
			}
		});

		refresh();
	}

	public void refresh() {

		DataManager.getInstance().requestForResult(RequestEnum.FLOOR, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum request, int resultCode, Object datas, Intent i) {
				// Any other result code leaves the list as it is and shows nothing.
				if(resultCode == RESULT_OK){
					JSONObject djo = (JSONObject) datas;
					try {
						JSONArray floorArray = djo.getJSONObject("business").getJSONArray("list");
						// A fresh list per response means a repeated refresh replaces rows rather
						// than adding to them; only the code, name and five flag fields are
						// parsed.
						List<LnFloor> floorList = new ArrayList<LnFloor>();
						for(int k=0;k<floorArray.length();k++){
							LnFloor floor = new LnFloor();
							JSONObject cjo = floorArray.getJSONObject(k);
							floor.setCode(cjo.getString("code"));
							floor.setName(cjo.getString("name"));
							floor.setFlagApartment(cjo.getString("flagApartment"));
							floor.setFlagSample(cjo.getString("flagSample"));
							floor.setFlagReal(cjo.getString("flagReal"));
							floor.setFlagSupporting(cjo.getString("flagSupporting"));
							floor.setFlagBuy(cjo.getString("flagBuy"));
							floorList.add(floor);
						}
						if (floorAdapter == null) {
							floorAdapter = new FloorAdapter(FloorListActivity.this, floorList);
							lv.setAdapter(floorAdapter);
						} else {
							floorAdapter.setItemList(floorList);
							if (lv.getAdapter() == null) {
								lv.setAdapter(floorAdapter);
							}
							floorAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						// A missing key stops the parse, and the adapter keeps its previous rows.
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.FLOOR.makeRequestParam(getIntent().getStringExtra("regioncode")));
	}
}
