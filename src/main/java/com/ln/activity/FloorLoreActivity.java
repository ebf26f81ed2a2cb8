/*
 * Lists articles of the kind named by the "loretype" extra, fetched once when the screen opens,
 * with the title chosen from that type. Each successful response is parsed into a new list that
 * replaces the shown rows. A tap opens FloorLoreDetailActivity with the article and the same type.
 */
package com.ln.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.FloorLoreAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloorLore;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorLoreActivity extends BaseActivity {

	private ListView lv;
	private FloorLoreAdapter loreAdapter;
	
	/**
	 * Used both as the request parameter and as an extra for the detail screen, so both screens
	 * are given the same category.
	 */
	private String loreType = null;

	@Override
	public void initView() {

		setContentView(R.layout.activity_floor_lore);
		initBack(R.id.floor_lore_back);
		
		lv = (ListView) findViewById(R.id.floor_lore_lv);
		
		loreType = getIntent().getStringExtra("loretype");
		
		String title = null;
		// Only "1" and "2" get their own titles; any other value, null included, falls to the
		// third title.
		if("1".equals(loreType)){
			title = "购房知识";
		} else if("2".equals(loreType)){
			title = "注意事项";
		} else{
			title = "楼市资讯";
		}
		TextView tvTitle = (TextView) findViewById(R.id.floor_lore_tv_title);
		tvTitle.setText(title);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LnFloorLore lore = (LnFloorLore) parent.getAdapter().getItem(position);
				Intent i = IntentUtil.getOpenClearTopIntent(FloorLoreActivity.this, FloorLoreDetailActivity.class);
				if(null != i ){
					i.putExtra("loretype", loreType);
					i.putExtra("lore", lore);
					startActivity(i);
				}
			}
		});

		refresh();
	}

	public void refresh() {

		DataManager.getInstance().requestForResult(RequestEnum.LORE_INFO, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum request, int resultCode, Object datas, Intent i) {
				// Any other result code leaves the list unchanged with no message.
				if(resultCode == RESULT_OK){
					JSONObject djo = (JSONObject) datas;
					try {
						JSONArray loreArray = djo.getJSONObject("business").getJSONArray("list");
						// Built anew for each response, so the adapter receives only this
						// response's rows.
						List<LnFloorLore> loreList = new ArrayList<LnFloorLore>();
						for(int k=0;k<loreArray.length();k++){
							LnFloorLore lore = new LnFloorLore();
							JSONObject cjo = loreArray.getJSONObject(k);
							lore.setCode(cjo.getString("code"));
							lore.setName(cjo.getString("name"));
							lore.setImg(cjo.getString("img"));
							lore.setDetail(cjo.getString("detail"));
							lore.setTime(cjo.getString("time"));
							loreList.add(lore);
						}
						if (loreAdapter == null) {
							loreAdapter = new FloorLoreAdapter(FloorLoreActivity.this, loreList);
							lv.setAdapter(loreAdapter);
						} else {
							loreAdapter.setItemList(loreList);
							if (lv.getAdapter() == null) {
								lv.setAdapter(loreAdapter);
							}
							loreAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						// A missing field stops the parse, and the adapter keeps its previous
						// rows.
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.LORE_INFO.makeRequestParam(loreType));
	}
}
