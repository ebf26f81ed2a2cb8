/*
 * Loads the satisfaction types for the owner in the "owner" extra and lists them. refresh sends
 * SATISFACTIONTYPE with only the owner's customer code, then builds LnSatisfactionType items with
 * a code and a name from business.list into one reused adapter. Tapping a type opens
 * PropertySatisfactionActivity with that type and the same owner, and that screen uses them to
 * make its own request.
 */
package com.ln.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.SatisfactionTypeAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnSatisfactionType;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertySatisfactionTypeActivity extends BaseActivity {

	private ListView lv;
	private SatisfactionTypeAdapter typeAdapter;
	private LnOwner owner;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_satisfaction_type);
		initBack(R.id.property_satisfaction_type_back);
		owner=(LnOwner) getIntent().getSerializableExtra("owner");
		lv=(ListView) findViewById(R.id.property_satisfaction_type_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The type is taken from the adapter, so the one passed on is the one displayed at
				// that row.
				LnSatisfactionType type=(LnSatisfactionType) parent.getAdapter().getItem(position);
				Intent intent=IntentUtil.getOpenClearTopIntent(PropertySatisfactionTypeActivity.this, PropertySatisfactionActivity.class);
				intent.putExtra("type", type);
				// The owner is forwarded because the next screen needs its customer code together
				// with the type's code.
				intent.putExtra("owner", owner);
				startActivity(intent);
			}
		});
		
		refresh();
	}
	
	public void refresh(){
		DataManager.getInstance().requestForResult(RequestEnum.SATISFACTIONTYPE, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken,
					int resultCode, Object data,Intent requestIntent) {
				// Non-OK results and JSON parse errors leave the list untouched. Parse errors are
				// only printed.
				if(resultCode==RESULT_OK){
					JSONObject jsonObj=(JSONObject) data;
					try {
						JSONObject bsObj = jsonObj.getJSONObject("business");
						JSONArray ary = bsObj.getJSONArray("list");
						
						List<LnSatisfactionType> typeList = new ArrayList<LnSatisfactionType>();
						for(int k=0; k<ary.length(); k++){
							LnSatisfactionType type = new LnSatisfactionType();
							JSONObject cjo = ary.getJSONObject(k);

							type.setCode(cjo.getString("code"));
							type.setName(cjo.getString("name"));
							typeList.add(type);
						}
						// The adapter is built once. Later successful loads swap its items and
						// notify it, rebinding only if the list view has no adapter.
						if(typeAdapter==null){
							typeAdapter=new SatisfactionTypeAdapter(PropertySatisfactionTypeActivity.this, typeList);
							lv.setAdapter(typeAdapter);
						}else{
							typeAdapter.setItemList(typeList);
							if(lv.getAdapter()==null){
								lv.setAdapter(typeAdapter);
							}
							typeAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.SATISFACTIONTYPE.makeRequestParam(owner.getCustCode()));
	}

}
