/*
 * Shows a paged list of floor listings that match the search text passed in the "key" extra, under
 * a title set to that text. Pulling down calls refresh, which resets to page 1, empties floorList
 * and requests again. Stopping a scroll at the end calls refreshFloorList, which requests the page
 * in pageno and appends the parsed rows to floorList. Each successful response also rewrites the
 * count label, derives the next pageno and resizes the list view to fit every row. Tapping a row
 * opens FloorInfoDetailActivity with that floor.
 */
package com.ln.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.FloorInfoAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloor;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorInfoSearchResultActivity extends BaseActivity {

	private String key;

	private TextView tvCount;
	private TextView tvTitle;
	private PullToRefreshListView lv;

	/**
	 * Starts at 0 but refresh sets it to 1 before the first request; after each success it holds
	 * the page to ask for next.
	 */
	private int pageno = 0;
	private int pagesize = 10;

	private FloorInfoAdapter infoAdapter;
	/**
	 * Holds every row loaded so far across pages: refresh empties it and each successful response
	 * appends to it.
	 */
	private List<LnFloor> floorList = new ArrayList<LnFloor>();

	@Override
	public void initView() {

		setContentView(R.layout.activity_floor_info_search_result);
		key = getIntent().getStringExtra("key");

		initBack(R.id.floor_info_search_result_back);
		tvCount = (TextView) findViewById(R.id.floor_info_search_result_tv_count);
		tvTitle = (TextView) findViewById(R.id.floor_info_search_result_tv_title);

		lv = (PullToRefreshListView) findViewById(R.id.floor_info_search_result_lv);
		lv.setonRefreshListener(new PullToRefreshListView.OnPullDownRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		lv.setOnScrollSteteChangeListener(new PullToRefreshListView.OnScrollStateChangListener() {

			@Override
			public void onScrollStateChanged(int scrollState) {
				// Loads more only when a scroll stops with the last visible position equal to the
				// row count, e.g. position 10 with 10 rows held; any other position loads nothing.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int lastVisiblePosition = lv.getLastVisiblePosition();
					int visibleCount = floorList.size();
					if (lastVisiblePosition == visibleCount) {
						refreshFloorList();
					}
				}
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the row through the adapter the list view reports rather than indexing
				// floorList.
				LnFloor lnFloor = (LnFloor) parent.getAdapter().getItem(position);
				Intent intent = IntentUtil.getOpenClearTopIntent(FloorInfoSearchResultActivity.this, FloorInfoDetailActivity.class);
				intent.putExtra("floor", lnFloor);
				startActivity(intent);
			}
		});
		tvTitle.setText(key);
		refresh();
	}

	public void refresh() {

		// The list is emptied and the adapter told before the request goes out, so old rows
		// disappear at once rather than when the response arrives.
		pageno = 1;
		if (floorList != null && floorList.size() > 0) {
			floorList.clear();
			if (infoAdapter != null) {
				infoAdapter.notifyDataSetChanged();
			}
		}
		refreshFloorList();
	}

	public void refreshFloorList() {
		// Every filter sent with this request is empty; only pageno, pagesize and key vary between
		// calls.
		String pricestart = "";
		String priceend = "";
		String regionCode = "";
		String size = "";
		String descbuilding = "";
		String areastart = "";
		String areaend = "";

		DataManager.getInstance().requestForResult(RequestEnum.FLOOR, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum request, int resultCode, Object datas, Intent requestIntent) {
				// The pull-to-refresh indicator stops on any code; only RESULT_OK is handled,
				// on any other code the list stays as it is.
				lv.onRefreshComplete();
				if (resultCode == RESULT_OK) {
					JSONObject djo = (JSONObject) datas;
					try {
						// Any missing key throws JSONException; rows parsed before the failure
						// stay in floorList, but the adapter and height are not updated.
						tvCount.setText("共找到" + djo.getJSONObject("business").getString("count") + "个楼盘");
						JSONArray array = djo.getJSONObject("business").getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject cjo = array.getJSONObject(i);
							LnFloor floor = new LnFloor();
							floor.setCode(cjo.getString("code"));
							floor.setName(cjo.getString("name"));
							floor.setFlagApartment(cjo.getString("flagApartment"));
							floor.setFlagSample(cjo.getString("flagSample"));
							floor.setFlagReal(cjo.getString("flagReal"));
							floor.setFlagSupporting(cjo.getString("flagSupporting"));
							floor.setFlagBuy(cjo.getString("flagBuy"));
							floor.setDescSale(cjo.getString("descsale"));
							floor.setPrice(cjo.getString("floorprice"));
							floor.setImg(cjo.getString("floorimg"));
							floor.setLabel(cjo.getString("label"));
							floor.setOpenTime(cjo.getString("descopentime"));
							floor.setFlagSale(cjo.getString("flagsale"));
							floorList.add(floor);
						}
						// Derives the next page from how many rows are held, a short last page
						// counting as whole: 20 rows give page 3, 21 give page 4.
						pageno = (floorList.size() + pagesize - 1) / pagesize + 1;

						// The adapter is built on the first success; later responses pass
						// floorList to it again and ask it to redraw.
						if (infoAdapter == null) {
							infoAdapter = new FloorInfoAdapter(FloorInfoSearchResultActivity.this, floorList);
							lv.setAdapter(infoAdapter);
						} else {
							infoAdapter.setItemList(floorList);
							if (lv.getAdapter() == null) {
								lv.setAdapter(infoAdapter);
							}
							infoAdapter.notifyDataSetChanged();
						}

						// Fixes the list height so every row shows at once: measured row heights
						// are summed, plus 10 when the sum is non-zero, plus the dividers between
						// rows, e.g. 3 rows of 100 with a divider of 2 give 300 + 10 + 4 = 314.
						int totalHeight = 0;
						for (int i = 0; i < infoAdapter.getCount(); i++) {
							View listItem = infoAdapter.getView(i, null, lv);
							listItem.measure(0, 0);
							totalHeight += listItem.getMeasuredHeight();
						}
						if (totalHeight > 0) {
							totalHeight += 10;
						}
						ViewGroup.LayoutParams params = lv.getLayoutParams();
						params.height = totalHeight + (lv.getDividerHeight() * (infoAdapter.getCount() - 1));
						lv.setLayoutParams(params);

					} catch (JSONException e) {
						// Parse errors are only printed; nothing is shown to the user.
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.FLOOR.makeRequestParam("", pageno, pagesize, StringUtils.nullStr(pricestart), StringUtils.nullStr(priceend), StringUtils.nullStr(regionCode), StringUtils.nullStr(size), StringUtils.nullStr(descbuilding), StringUtils.nullStr(areastart),
				StringUtils.nullStr(areaend), key));
	}
}
