/*
 * Lists entries of one lore type and opens a detail screen for the tapped entry. The type comes
 * from the "loretype" extra. initView reads the type before calling refresh, because the type is
 * both the request parameter and an extra forwarded to FloorLoreDetailActivity along with the
 * tapped LnFloorLore.
 */
package com.ln.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.PromotionsAdapter;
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

/**
 * 楼层热点
 * 
 */
public class PromotionsActivity extends BaseActivity {
	private ListView lv;
	private PromotionsAdapter promotionsAdapter;
	/**
	 * Stays null when the extra is missing. That null is then sent as the request parameter and
	 * forwarded on each tap.
	 */
	private String loreType = null;

	@Override
	public void initView() {
		setContentView(R.layout.activity_promotions);
		initBack(R.id.promotions_back);
		lv = (ListView) findViewById(R.id.promotions_lv);
		loreType = getIntent().getStringExtra("loretype");
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LnFloorLore lnFloorLore = (LnFloorLore) parent
						.getAdapter().getItem(position);
				Intent it = IntentUtil.getOpenClearTopIntent(PromotionsActivity.this,
						FloorLoreDetailActivity.class);
				// If the intent helper returns null, the tap is simply ignored.
				if (null != it) {
					it.putExtra("loretype", loreType);
					it.putExtra("lore", lnFloorLore);
					startActivity(it);
				}
			}
		});
		refresh();
	}

	/**
	 * 获取列表
	 */
	public void refresh() {
		DataManager.getInstance().requestForResult(RequestEnum.LORE_INFO,
				new RequestManager.OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum request,
							int resultCode, Object result, Intent requestIntent) {
						if (resultCode == RESULT_OK) {
							JSONObject jo = (JSONObject) result;
							try {
								JSONObject business = jo
										.getJSONObject("business");
								JSONArray loreArray = business
										.getJSONArray("list");
								List<LnFloorLore> loreList = new ArrayList<LnFloorLore>();
								// Each of the five fields is read with getString. One entry
								// missing a key throws JSONException, which drops the whole new
								// list and keeps the old rows.
								for (int k = 0; k < loreArray.length(); k++) {
									LnFloorLore lore = new LnFloorLore();
									JSONObject cjo = loreArray.getJSONObject(k);
									lore.setCode(cjo.getString("code"));
									lore.setName(cjo.getString("name"));
									lore.setImg(cjo.getString("img"));
									lore.setDetail(cjo.getString("detail"));
									lore.setTime(cjo.getString("time"));
									loreList.add(lore);
								}
								// The first response creates the adapter. Later responses swap in
								// the new list, reattach the adapter if the list has none, and
								// notify it to redraw.
								if (promotionsAdapter == null) {
									promotionsAdapter = new PromotionsAdapter(
											PromotionsActivity.this, loreList);
									lv.setAdapter(promotionsAdapter);
								} else {
									promotionsAdapter.setItemList(loreList);
									if (lv.getAdapter() == null) {
										lv.setAdapter(promotionsAdapter);
									}
									promotionsAdapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, RequestEnum.LORE_INFO.makeRequestParam(loreType));
	}
}
