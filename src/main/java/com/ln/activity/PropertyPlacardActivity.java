/*
 * Loads notices for the owner's estate through a PLACARD request to DataManager and parses the
 * JSON result into LnPlacard objects for a list. Tapping an item opens
 * PropertyPlacardDetailActivity with that notice as the "placard" extra.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.PlacardAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnPlacard;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告
 */
public class PropertyPlacardActivity extends BaseActivity {
	private PlacardAdapter	placardAdapter;
	private ListView		lv;
	private LnOwner			owner;

	@Override
	public void initView() {
		setContentView(R.layout.activity_property_placard);
		initBack(R.id.property_placard_back);
		lv = (ListView) findViewById(R.id.property_placard_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LnPlacard item = (LnPlacard) parent.getAdapter().getItem(position);
				Intent intent = IntentUtil.getOpenClearTopIntent(PropertyPlacardActivity.this, PropertyPlacardDetailActivity.class);
				intent.putExtra("placard", item);
				startActivity(intent);
			}
		});
		// Must be set before refresh, because the request parameters use owner.getEstateid(); a
		// missing "owner" extra makes that call fail.
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		refresh();
	}

	public void refresh() {
		DataManager.getInstance().requestForResult(RequestEnum.PLACARD, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				// Non-OK result codes are ignored, so the list keeps whatever it showed before.
				if (resultCode == Activity.RESULT_OK) {
					JSONObject datas = (JSONObject) data;
					JSONArray array = null;
					try {
						// Expected shape is business.list, an array of objects with code, name,
						// detail and publishtime. A missing key throws JSONException, and the
						// caught exception leaves the adapter untouched because it is only updated
						// after the loop finishes.
						array = datas.getJSONObject("business").getJSONArray("list");
						List<LnPlacard> list = new ArrayList<LnPlacard>();
						for (int i = 0; i < array.length(); i++) {
							LnPlacard placard = new LnPlacard();
							JSONObject cjo = array.getJSONObject(i);
							placard.setCode(cjo.getString("code"));
							placard.setName(cjo.getString("name"));
							// The notice body comes from the "detail" key; the detail screen
							// renders it as HTML.
							placard.setContext(cjo.getString("detail"));
							placard.setTime(cjo.getString("publishtime"));
							list.add(placard);
						}
						// The first successful result creates and attaches the adapter; later
						// results replace its list and notify it, re-attaching it if the ListView
						// has no adapter.
						if (placardAdapter == null) {
							placardAdapter = new PlacardAdapter(PropertyPlacardActivity.this, list);
							lv.setAdapter(placardAdapter);
						} else {
							placardAdapter.setItemList(list);
							if (lv.getAdapter() == null) {
								lv.setAdapter(placardAdapter);
							}
							placardAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.PLACARD.makeRequestParam(owner.getEstateid()));
	}

}
