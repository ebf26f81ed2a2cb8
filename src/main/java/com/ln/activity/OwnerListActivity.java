/*
 * Shows the owner records from the OWNER request in a list and, when opened with the extra "from"
 * set to 8, returns the tapped owner to the caller as the activity result. initView reads the
 * extra and wires the click handler before calling refresh. refresh fills or updates the shared
 * adapter from the response.
 */
package com.ln.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.OwnerAdapter;
import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerListActivity extends BaseActivity {
	private ListView lv;
	private OwnerAdapter ownerAdapter;
	private int from;
	@Override
	public void initView() {
		setContentView(R.layout.activity_owner_list);
		initBack(R.id.owner_list_back);
		// Defaults to 0 when the extra is absent, and then taps do nothing.
		from = getIntent().getIntExtra("from", 0);
		lv = (ListView) findViewById(R.id.owner_list_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LnOwner owner = (LnOwner) parent.getAdapter().getItem(position);
				// Only picker mode returns a result: "from" is 8, as the property screen sends
				// with request code 8. The owner goes back under the "owner" extra and the list
				// closes.
				if(from == 8){
					Intent it = new Intent();
					it.putExtra("owner", owner);
					setResult(RESULT_OK, it);
					OwnerListActivity.this.finish();
				}
			}
		});
		refresh();
	}
	
	
	/**
	 * 获取列表
	 */
	public void refresh(){
		DataManager.getInstance().requestForResult(RequestEnum.OWNER, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum request, int resultCode,
					Object result, Intent requestIntent) {
				// Any other result code is ignored, so the rows already on screen stay.
				if (resultCode == RESULT_OK) {
					JSONObject jo = (JSONObject) result;
					try {
						JSONObject business = jo.getJSONObject("business");
						JSONArray ownerArray = business.getJSONArray("list");
						List<LnOwner> ownerList = new ArrayList<LnOwner>();
						for (int k = 0; k < ownerArray.length(); k++) {
							JSONObject cjo = ownerArray.getJSONObject(k);
							ownerList.add(OwnerRequest.readOwnerFromJson(cjo));
						}
						// The first successful response creates the adapter. Later responses
						// replace its items, reattach it if the list has no adapter, and notify it
						// so the rows redraw.
						if(ownerAdapter == null){
							ownerAdapter = new OwnerAdapter(OwnerListActivity.this, ownerList);	
							lv.setAdapter(ownerAdapter);
						}else {
							ownerAdapter.setItemList(ownerList);
							if(lv.getAdapter()==null){
								lv.setAdapter(ownerAdapter);
							}
							ownerAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			}
		},RequestEnum.OWNER.makeRequestParam(""));
	}
}
