/*
 * Lists the entries of one kind for one floor. The MenuIndex code (05 to 09) picks a fintype ("1"
 * to "5") and a title suffix; refresh() then fetches the FLOOR_INFO list for the floor code and
 * fintype and binds it to a ListView. Type "5" uses FloorBuyAdapter with 1-pixel dividers, and
 * every other type uses FloorInfoImgAdapter. Tapping an item opens FloorApartmentActivity for type
 * "1" or FloorBuyActivity for type "5", passing floor, mi and the tapped item; for other types a
 * tap does nothing.
 */
package com.ln.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.FloorBuyAdapter;
import com.ln.adapter.FloorInfoImgAdapter;
import com.ln.common.MenuIndex;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloor;
import com.ln.model.LnFloorInfo;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼层信息 第二级 列表
 *
 */
public class FloorInfoActivity extends BaseActivity {

	private ListView lv;
	private LnFloor floor;
	//底部 tab选项参数
	private String fintype = "1";
	private MenuIndex mi;

	/**
	 * Each adapter is created on the first successful result and reused on later refreshes; only
	 * the one matching fintype is ever used.
	 */
	private FloorInfoImgAdapter floorInfoAdapter = null;
	private FloorBuyAdapter floorBuyAdapter = null;

	@Override
	public void initView() {
		setContentView(R.layout.activity_floor_info);
		this.initBack(R.id.floor_info_back);
		lv = (ListView) this.findViewById(R.id.floor_info_lv);

		//获取楼层编号
		this.floor = (LnFloor) this.getIntent().getSerializableExtra("floor");
		// Both extras are required, since their name and code are dereferenced below.
		this.mi = (MenuIndex) this.getIntent().getSerializableExtra("mi");

		String title = this.floor.getName();
		// E.g. code "07" sets fintype to "3" and the title to the floor name plus " 实景图".
		if("05".equals(this.mi.getCode())){
			this.fintype = "1";
			title += " 户型图";
		}else if("06".equals(this.mi.getCode())){
			this.fintype = "2";
			title += " 样板间";
		}else if("07".equals(this.mi.getCode())){
			this.fintype = "3";
			title += " 实景图";
		}else if("08".equals(this.mi.getCode())){
			this.fintype = "4";
			title += " 配套设施";
		}else if("09".equals(this.mi.getCode())){
			// Only the group-buy list gets separators between items.
			title += " 团购";
			this.fintype = "5";
			//当绑定的数据是团购时 设置item之间的分割线
			this.lv.setDividerHeight(1);
		}
		TextView tv = (TextView) this.findViewById(R.id.floor_info_tv_title);
		tv.setText(title);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the attached adapter, so it is the LnFloorInfo shown at that
				// row.
				LnFloorInfo info = (LnFloorInfo) parent.getAdapter().getItem(position);	

				Intent intent = null;
				if("1".equals(FloorInfoActivity.this.fintype)){
					//户型图
					intent = IntentUtil.getOpenClearTopIntent(FloorInfoActivity.this, FloorApartmentActivity.class);
				}else if("5".equals(FloorInfoActivity.this.fintype)){
					intent = IntentUtil.getOpenClearTopIntent(FloorInfoActivity.this, FloorBuyActivity.class);
				}
				// Types "2" to "4" leave intent null, so taps on those lists are ignored.
				if(intent != null){
					intent.putExtra("floor", FloorInfoActivity.this.floor);
					intent.putExtra("mi", FloorInfoActivity.this.mi);
					intent.putExtra("floorinfo", info);
					FloorInfoActivity.this.startActivity(intent);
				}
			}
		});
		//绑定数据
		this.refresh();
	}
	/**
	 * 刷新建数据绑定adapter
	 */
	public void refresh() {
		// Sends the floor code and fintype. Only RESULT_OK is handled; other results leave the
		// list as it was.
		DataManager.getInstance().requestForResult(RequestEnum.FLOOR_INFO, new RequestManager.OnGetDataResult() {
			
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					JSONObject jo = (JSONObject) data;
					try {
						// Expects {"business":{"list":[...]}}, and each item needs all seven
						// string keys; if any is missing, getString throws, the whole batch is
						// dropped in the catch below, and the list keeps its old contents.
						JSONArray ja = jo.getJSONObject("business").getJSONArray("list");
						List<LnFloorInfo> floorList = new ArrayList<LnFloorInfo>();
						for (int k = 0; k < ja.length(); k++) {
							LnFloorInfo item = new LnFloorInfo();
							JSONObject cjo = ja.getJSONObject(k);
							item.setCode(cjo.getString("code"));
							item.setName(cjo.getString("name"));
							item.setImg(cjo.getString("img"));
							item.setSize(cjo.getString("size"));
							item.setTel(cjo.getString("tel"));
							item.setLegend(cjo.getString("legend"));
							item.setDetail(cjo.getString("detail"));
							floorList.add(item);
						}
						//加载 或者刷新的adapter的内容
						if("5".equals(FloorInfoActivity.this.fintype)){
							if(floorBuyAdapter == null){
								floorBuyAdapter = new FloorBuyAdapter(FloorInfoActivity.this, floorList, FloorInfoActivity.this.fintype);
								lv.setAdapter(floorBuyAdapter);
							}else{
								// On reuse the items are replaced, the adapter is reattached if
								// the list has none, and the list is told to redraw.
								floorBuyAdapter.setItemList(floorList);
								if(lv.getAdapter() == null){
									lv.setAdapter(floorBuyAdapter);
								}
								floorBuyAdapter.notifyDataSetChanged();
							}

						}else{
							if(floorInfoAdapter == null){
								floorInfoAdapter = new FloorInfoImgAdapter(FloorInfoActivity.this, floorList, FloorInfoActivity.this.fintype);
								lv.setAdapter(floorInfoAdapter);
							}else{
								floorInfoAdapter.setItemList(floorList);
								if(lv.getAdapter() == null){
									lv.setAdapter(floorInfoAdapter);
								}
								floorInfoAdapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.FLOOR_INFO.makeRequestParam(FloorInfoActivity.this.floor.getCode(), this.fintype));
	}
}
