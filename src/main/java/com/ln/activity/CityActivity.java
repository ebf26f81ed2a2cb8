/*
 * Lets the user pick a city from the CITY request and returns it to the caller. With "from" set to
 * 6, a pick opens FloorListActivity for that city instead (request code 7, passing from 7), and
 * the floor it returns is forwarded as this screen's result. Any other "from", including the
 * default 0, returns the city's code and name directly.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.CityAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnCity;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends BaseActivity {
	
	private ListView lv;
	private CityAdapter cityAdapter;
	
	private int from;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_city);
		
		initBack(R.id.city_back);
		
		from = getIntent().getIntExtra("from", 0);
		
		lv = (ListView) findViewById(R.id.city_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LnCity city = (LnCity) parent.getAdapter().getItem(position);
				if (from == 6) {
					Intent toSelectFloorIntent = IntentUtil.getOpenClearTopIntent(
							CityActivity.this, FloorListActivity.class);
					toSelectFloorIntent.putExtra("regioncode", city.getCode());
					toSelectFloorIntent.putExtra("from", 7);
					startActivityForResult(toSelectFloorIntent, 7);
				} else {
					Intent data = new Intent();
					data.putExtra("code", city.getCode());
					data.putExtra("name", city.getName());
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
			
		});
		
		refresh();
	}
	
	public void refresh() {
		DataManager.getInstance().requestForResult(RequestEnum.CITY, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken,
					int resultCode, Object data, Intent requestIntent) {
				// Any non-OK result leaves the list as it was.
				if (resultCode == Activity.RESULT_OK) {
					JSONObject jo = (JSONObject) data;
					JSONArray dataArray = null;
					try {
						dataArray = jo.getJSONObject("business").getJSONArray(
								"list");
						List<LnCity> cities = new ArrayList<LnCity>();
						for (int i = 0; i < dataArray.length(); i++) {
							LnCity city = new LnCity();
							JSONObject cjo = dataArray
									.getJSONObject(i);
							// getString throws if code or name is missing. Because the catch sits
							// outside the loop, one bad entry drops the whole response and the
							// adapter keeps its old rows.
							city.setCode(cjo.getString("code"));
							city.setName(cjo.getString("name"));
							cities.add(city);
						}
						// The adapter is created on the first response and reused through
						// setItemList afterwards.
						if(cityAdapter == null) {
							cityAdapter = new CityAdapter(CityActivity.this, cities);
							lv.setAdapter(cityAdapter);
						} else {
							cityAdapter.setItemList(cities);
							if(lv.getAdapter() == null) {
								lv.setAdapter(cityAdapter);
							}
							cityAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		}, RequestEnum.CITY.makeRequestParam());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled floor pick leaves this screen open. On success, the "floor" extra is passed
		// through unchanged and this screen finishes with it.
		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case 7:
				Intent retData = new Intent();
				retData.putExtra("floor", data.getSerializableExtra("floor"));
				setResult(Activity.RESULT_OK, retData);
				finish();
				break;
			}
		}
	}
	
}
