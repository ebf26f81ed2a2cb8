/*
 * Runs the filter bar above a property list. Three title pairs (city, home layout, "more") each
 * open a drop-down panel over a see-through background. Picking an item stores it in a public
 * field, relabels both views of that pair, closes the panels and calls activity.refresh().
 * changeSearchStyle is the one place that sets arrow icons, text colours and panel visibility, and
 * currentType records which panel is open so a second tap on the same title closes it. City
 * options arrive from an asynchronous CITY request, while the other lists are built in code.
 */
package com.ln.activity.child;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ln.activity.FloorInfoListActivity;
import com.ln.activity.R;
import com.ln.adapter.FloorInfoListSearchAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloorInfoSearch;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class FloorInfoListSearch {
	private FloorInfoListActivity activity;
	private LinearLayout llMore;
	private ListView lvType;// 楼盘类型：住宅、别墅、商住
	private ListView lvArea;// 面积
	private TextView tvType;
	private TextView tvArea;
	/**
	 * Current selections, read from outside through these public fields. Each stays null until the
	 * user picks from its list, and a "不限" pick holds an item whose code is an empty string.
	 */
	public LnFloorInfoSearch city;// 城市
	public LnFloorInfoSearch home;// 户型
	public LnFloorInfoSearch type;// 楼盘类型
	public LnFloorInfoSearch area;// 面积
	public LnFloorInfoSearch price;// 价格
	private LinearLayout llBackground;
	private ListView lvCity;
	private ListView lvHome;
	private FloorInfoListSearchAdapter cityAdapter;// 城市listview适配器
	private FloorInfoListSearchAdapter typeAdapter;// 楼盘类型listview适配器
	private FloorInfoListSearchAdapter areaAdapter;// 面积listview适配器
	private FloorInfoListSearchAdapter homeAdapter;// 户型listview适配器
	/**
	 * Resolved once in initSearch. The selected colour marks the title whose panel is open; every
	 * other title gets the default colour.
	 */
	private int colordef;// 默认tv颜色
	private int colorsel;// 选中tv颜色
	private Drawable upDraw;
	private Drawable downDraw;
	/**
	 * 0 means no panel is open, and 1 to 3 match the panel codes used by changeSearchStyle and
	 * SearchTitleClickListener.
	 */
	private int currentType;// 用来记录当前选中的是哪个
	private RelativeLayout floorsearch;

	/**
	 * Each filter has two title views that share one listener code, and every selection writes the
	 * same text to both of them.
	 */
	private TextView tvCity1;// 搜索栏按钮
	private TextView tvCity2;
	private TextView tvSize1;// 搜索栏按钮
	private TextView tvSize2;
	private TextView tvMore1;// 搜索栏按钮
	private TextView tvMore2;

	/**
	 * All setup runs here through findViewById on the activity, so the activity's layout must
	 * already be inflated before this object is built.
	 */
	public FloorInfoListSearch(FloorInfoListActivity activity) {
		this.activity = activity;
		initSearch();
	}

	/**
	 * 检索条件初始化
	 */
	private void initSearch() {
		colordef = activity.getResources().getColor(R.color.font_black_color);
		colorsel = activity.getResources().getColor(R.color.font_orange_color);

		// setCompoundDrawables draws a drawable using its own bounds, so the arrows need bounds
		// here or they would show at zero size.
		downDraw = activity.getResources().getDrawable(R.drawable.floor_search_down);
		downDraw.setBounds(0, 0, downDraw.getMinimumWidth(), downDraw.getMinimumHeight());
		upDraw = activity.getResources().getDrawable(R.drawable.floor_search_up);
		upDraw.setBounds(0, 0, upDraw.getMinimumWidth(), upDraw.getMinimumHeight());

		// The lists and the more panel are looked up first because changeSearchStyle uses lvCity,
		// lvHome, llMore and floorsearch, and any title click reaches that method.
		initCityList();
		initHomeList();
		initMore();

		llBackground = (LinearLayout) activity.findViewById(R.id.floor_info_list_ll_background);
		// Tapping the dim background outside a panel closes every panel. currentType is left
		// unchanged here, but the next title tap still reopens a panel because the background
		// visibility check in onClick fails.
		llBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSearchStyle(0);// 所有背景设置默认背景
				llBackground.setVisibility(View.GONE); // 隐藏透明背景
			}
		});

		tvCity1 = (TextView) activity.findViewById(R.id.floor_info_list_search_tv_city1);
		tvCity1.setOnClickListener(new SearchTitleClickListener(1));
		tvCity2 = (TextView) activity.findViewById(R.id.floor_info_list_search_tv_city2);
		tvCity2.setOnClickListener(new SearchTitleClickListener(1));

		tvSize1 = (TextView) activity.findViewById(R.id.floor_info_list_search_tv_size1);
		tvSize1.setOnClickListener(new SearchTitleClickListener(2));
		tvSize2 = (TextView) activity.findViewById(R.id.floor_info_list_search_tv_size2);
		tvSize2.setOnClickListener(new SearchTitleClickListener(2));

		tvMore1 = (TextView) activity.findViewById(R.id.floor_info_list_search_tv_more1);
		tvMore1.setOnClickListener(new SearchTitleClickListener(3));
		tvMore2 = (TextView) activity.findViewById(R.id.floor_info_list_search_tv_more2);
		tvMore2.setOnClickListener(new SearchTitleClickListener(3));

	}

	// 搜索栏按钮点击事件
	public class SearchTitleClickListener implements View.OnClickListener {
		/**
		 * Panel code 1 to 3. Inside this class it hides the outer LnFloorInfoSearch field of the
		 * same name.
		 */
		private int type;

		public SearchTitleClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// Close only when a panel is showing and this same code opened it. For example, with
			// the city panel open (currentType 1), tapping tvCity1 or tvCity2 closes it, while
			// tapping tvSize1 switches to panel 2.
			if (llBackground.getVisibility() == View.VISIBLE && currentType == type) {
				changeSearchStyle(0);// 所有背景设置默认背景
				llBackground.setVisibility(View.GONE); // 隐藏透明背景
				currentType = 0;
			} else {
				// If the second search bar is hidden, the scroll view moves down by the measured
				// heights of llScrollView plus rlTitle, so the panel opens under a visible bar.
				if (activity.llSearch2.getVisibility() == View.GONE) {// 判断楼盘搜索是否隐藏了
					activity.sv.scrollTo(0, activity.llScrollView.getMeasuredHeight() + activity.rlTitle.getMeasuredHeight());// 滚动到下面的二级搜索目录
				}
				llBackground.setVisibility(View.VISIBLE);
				currentType = type;
				// For codes outside 1 to 3 the background is shown and currentType is set, but the
				// panels stay as they were.
				switch (type) {
				case 1:
					changeSearchStyle(1);
					break;
				case 2:
					changeSearchStyle(2);
					break;
				case 3:
					changeSearchStyle(3);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 改变搜索栏样式
	 *
	 * @param type
	 *            1：显示城市 2：显示大小 3显示更多
	 */
	public void changeSearchStyle(int type) {
		// Exactly one of the three titles shows the up arrow and the selected colour, and only its
		// panel is visible. floorsearch is hidden while any panel is open.
		switch (type) {
		case 1:
			tvCity2.setCompoundDrawables(null, null, upDraw, null);
			tvSize2.setCompoundDrawables(null, null, downDraw, null);
			tvMore2.setCompoundDrawables(null, null, downDraw, null);
			tvCity2.setTextColor(colorsel);
			tvSize2.setTextColor(colordef);
			tvMore2.setTextColor(colordef);
			lvCity.setVisibility(View.VISIBLE);
			lvHome.setVisibility(View.GONE);
			llMore.setVisibility(View.GONE);
			floorsearch.setVisibility(View.GONE);
			break;
		case 2:
			tvCity2.setCompoundDrawables(null, null, downDraw, null);
			tvSize2.setCompoundDrawables(null, null, upDraw, null);
			tvMore2.setCompoundDrawables(null, null, downDraw, null);
			tvCity2.setTextColor(colordef);
			tvSize2.setTextColor(colorsel);
			tvMore2.setTextColor(colordef);
			lvCity.setVisibility(View.GONE);
			lvHome.setVisibility(View.VISIBLE);
			llMore.setVisibility(View.GONE);
			floorsearch.setVisibility(View.GONE);
			break;
		case 3:
			tvCity2.setCompoundDrawables(null, null, downDraw, null);
			tvSize2.setCompoundDrawables(null, null, downDraw, null);
			tvMore2.setCompoundDrawables(null, null, upDraw, null);
			tvCity2.setTextColor(colordef);
			tvSize2.setTextColor(colordef);
			tvMore2.setTextColor(colorsel);
			lvCity.setVisibility(View.GONE);
			lvHome.setVisibility(View.GONE);
			llMore.setVisibility(View.VISIBLE);
			floorsearch.setVisibility(View.GONE);
			break;
		// Any code other than 1 to 3 resets every title and hides every panel and the background.
		// This is the reset used after a selection.
		default:// 0
			tvCity2.setCompoundDrawables(null, null, downDraw, null);
			tvSize2.setCompoundDrawables(null, null, downDraw, null);
			tvMore2.setCompoundDrawables(null, null, downDraw, null);
			tvCity2.setTextColor(colordef);
			tvSize2.setTextColor(colordef);
			tvMore2.setTextColor(colordef);
			llBackground.setVisibility(View.GONE);
			lvCity.setVisibility(View.GONE);
			lvHome.setVisibility(View.GONE);
			llMore.setVisibility(View.GONE);
			floorsearch.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * 初始化城市listview
	 */
	private void initCityList() {
		lvCity = (ListView) activity.findViewById(R.id.floor_info_list_search_lv_city);
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is told the picked item so it can mark it, and notifyDataSetChanged
				// redraws the rows.
				city = (LnFloorInfoSearch) parent.getAdapter().getItem(position);
				cityAdapter.setFloorInfoSearch(city);
				cityAdapter.notifyDataSetChanged();

				// The "不限" placeholder restores the default title "城市" instead of showing its own
				// name.
				if ("不限".equals(city.getName())) {
					tvCity1.setText("城市");
					tvCity2.setText("城市");
				} else {
					tvCity1.setText(city.getName());
					tvCity2.setText(city.getName());
				}

				// Panels close before refresh so the list reloads with the new city field already
				// set.
				changeSearchStyle(0);// 所有背景设置默认背景

				activity.refresh();// 刷新列表
			}
		});

		// Results come back through the callback. Until a successful response arrives, cityAdapter
		// stays null and lvCity has no rows to click.
		DataManager.getInstance().requestForResult(RequestEnum.CITY, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == Activity.RESULT_OK) {
					JSONObject object = (JSONObject) data;
					try {
						// The expected shape is business.list, an array of objects with code and
						// name. A missing key or bad element throws JSONException, which drops the
						// whole update, so the list keeps whatever it showed before.
						JSONArray cityArray = object.getJSONObject("business").getJSONArray("list");
						List<LnFloorInfoSearch> cityList = new ArrayList<LnFloorInfoSearch>();
						// The "不限" placeholder is always row 0, ahead of the server cities.
						cityList.add(new LnFloorInfoSearch("", null, null, "不限"));
						LnFloorInfoSearch city;
						JSONObject cjo;
						for (int k = 0; k < cityArray.length(); k++) {
							city = new LnFloorInfoSearch();
							cjo = cityArray.getJSONObject(k);

							city.setCode(cjo.getString("code"));
							city.setName(cjo.getString("name"));

							cityList.add(city);
						}

						// On a first response a new adapter is built. On later responses the
						// existing adapter is reused with the new list, and it is attached again
						// only if lvCity has none.
						if (cityAdapter == null) {
							cityAdapter = new FloorInfoListSearchAdapter(activity, cityList);
							lvCity.setAdapter(cityAdapter);
						} else {
							cityAdapter.setItemList(cityList);
							if (lvCity.getAdapter() == null) {
								lvCity.setAdapter(cityAdapter);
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

	/**
	 * 初始化户型listview
	 */
	private void initHomeList() {
		lvHome = (ListView) activity.findViewById(R.id.floor_info_list_search_lv_home);
		lvHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same flow as the city list: mark the pick, relabel tvSize1 and tvSize2 (or "户型"
				// for "不限"), close the panels, then refresh.
				home = (LnFloorInfoSearch) parent.getAdapter().getItem(position);
				homeAdapter.setFloorInfoSearch(home);
				homeAdapter.notifyDataSetChanged();

				if ("不限".equals(home.getName())) {
					tvSize1.setText("户型");
					tvSize2.setText("户型");
				} else {
					tvSize1.setText(home.getName());
					tvSize2.setText(home.getName());
				}

				changeSearchStyle(0);// 所有背景设置默认背景

				activity.refresh();// 刷新列表
			}
		});

		// A fixed list of six layout options with "不限" first. Only the names are set, and the code
		// is an empty string.
		List<LnFloorInfoSearch> itemList = new ArrayList<LnFloorInfoSearch>();
		itemList.add(new LnFloorInfoSearch("", null, null, "不限"));
		itemList.add(new LnFloorInfoSearch("", null, null, "一室"));
		itemList.add(new LnFloorInfoSearch("", null, null, "二室"));
		itemList.add(new LnFloorInfoSearch("", null, null, "三室"));
		itemList.add(new LnFloorInfoSearch("", null, null, "四室"));
		itemList.add(new LnFloorInfoSearch("", null, null, "五室以上"));

		homeAdapter = new FloorInfoListSearchAdapter(activity, itemList);

		lvHome.setAdapter(homeAdapter);
	}

	/**
	 * 初始化更多
	 */
	private void initMore() {
		llMore = (LinearLayout) activity.findViewById(R.id.floor_info_list_search_ll_more);
		lvType = (ListView) activity.findViewById(R.id.floor_info_list_search_lv_type);
		// This title bar is shown only in the reset state of changeSearchStyle and hidden whenever
		// a panel opens.
		floorsearch = (RelativeLayout) activity.findViewById(R.id.floor_info_list_rl_title);
		List<LnFloorInfoSearch> typeList = new ArrayList<LnFloorInfoSearch>();
		typeList.add(new LnFloorInfoSearch("", null, null, "不限"));
		typeList.add(new LnFloorInfoSearch("", null, null, "住宅"));
		typeList.add(new LnFloorInfoSearch("", null, null, "别墅"));
		typeList.add(new LnFloorInfoSearch("", null, null, "商住"));
		// The type and area adapters also get a colour resource, unlike the city and home
		// adapters, which use the two-argument constructor.
		typeAdapter = new FloorInfoListSearchAdapter(activity, typeList, R.color.font_white_color);
		lvType.setAdapter(typeAdapter);
		lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				type = (LnFloorInfoSearch) parent.getAdapter().getItem(position);
				typeAdapter.setFloorInfoSearch(type);
				typeAdapter.notifyDataSetChanged();

				if (area == null) {
					area = new LnFloorInfoSearch("", null, null, "不限");
				}

				// Label rule: both "不限" gives "更多", both set gives "type|area", otherwise it shows
				// the single real pick. For example, type "别墅" with area "不限" gives "别墅", and with
				// area "60-80m²" it gives "别墅|60-80m²".
				if ("不限".equals(type.getName()) && "不限".equals(area.getName())) {
					tvMore1.setText("更多");
					tvMore2.setText("更多");
				} else if (!"不限".equals(type.getName()) && !"不限".equals(area.getName())) {
					tvMore1.setText(type.getName() + "|" + area.getName());
					tvMore2.setText(type.getName() + "|" + area.getName());
				} else if (!"不限".equals(type.getName())) {
					tvMore1.setText(type.getName());
					tvMore2.setText(type.getName());
				} else {
					tvMore1.setText(area.getName());
					tvMore2.setText(area.getName());
				}

				changeSearchStyle(0);// 所有背景设置默认背景

				activity.refresh();// 刷新列表
			}
		});

		tvType = (TextView) activity.findViewById(R.id.floor_info_list_search_tv_type);
		// tvType and tvArea act as tabs inside the more panel. The active tab gets a white
		// background and orange text, and only its list is shown.
		tvType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvType.setBackgroundColor(activity.getResources().getColor(R.color.font_white_color));
				tvType.setTextColor(activity.getResources().getColor(R.color.font_orange_color));
				tvArea.setBackgroundColor(activity.getResources().getColor(R.color.font_color_ec));
				tvArea.setTextColor(activity.getResources().getColor(R.color.font_black_color));
				lvType.setVisibility(View.VISIBLE);
				lvArea.setVisibility(View.GONE);
			}
		});
		tvArea = (TextView) activity.findViewById(R.id.floor_info_list_search_tv_area);
		tvArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvType.setBackgroundColor(activity.getResources().getColor(R.color.font_color_ec));
				tvType.setTextColor(activity.getResources().getColor(R.color.font_black_color));
				tvArea.setBackgroundColor(activity.getResources().getColor(R.color.font_white_color));
				tvArea.setTextColor(activity.getResources().getColor(R.color.font_orange_color));
				lvType.setVisibility(View.GONE);
				lvArea.setVisibility(View.VISIBLE);
			}
		});

		lvArea = (ListView) activity.findViewById(R.id.floor_info_list_search_lv_area);
		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				area = (LnFloorInfoSearch) parent.getAdapter().getItem(position);
				areaAdapter.setFloorInfoSearch(area);
				areaAdapter.notifyDataSetChanged();

				if (type == null) {
					type = new LnFloorInfoSearch("", null, null, "不限");
				}

				if ("不限".equals(type.getName()) && "不限".equals(area.getName())) {
					tvMore1.setText("更多");
					tvMore2.setText("更多");
				} else if (!"不限".equals(type.getName()) && !"不限".equals(area.getName())) {
					tvMore1.setText(type.getName() + "|" + area.getName());
					tvMore2.setText(type.getName() + "|" + area.getName());
				} else if (!"不限".equals(type.getName())) {
					tvMore1.setText(type.getName());
					tvMore2.setText(type.getName());
				} else {
					tvMore1.setText(area.getName());
					tvMore2.setText(area.getName());
				}

				changeSearchStyle(0);// 所有背景设置默认背景
				activity.refresh();// 刷新列表
			}
		});

		// The two numbers in each item match the range in its label, with null on the open side.
		// For example, "60m²以下" carries null and 60, while "200m²以上" carries 200 and null.
		List<LnFloorInfoSearch> areaList = new ArrayList<LnFloorInfoSearch>();
		areaList.add(new LnFloorInfoSearch("", null, null, "不限"));
		areaList.add(new LnFloorInfoSearch("", null, 60, "60m²以下"));
		areaList.add(new LnFloorInfoSearch("", 60, 80, "60-80m²"));
		areaList.add(new LnFloorInfoSearch("", 80, 100, "80-100m²"));
		areaList.add(new LnFloorInfoSearch("", 100, 120, "100-120m²"));
		areaList.add(new LnFloorInfoSearch("", 120, 150, "120-150m²"));
		areaList.add(new LnFloorInfoSearch("", 150, 200, "150-200m²"));
		areaList.add(new LnFloorInfoSearch("", 200, null, "200m²以上"));
		areaAdapter = new FloorInfoListSearchAdapter(activity, areaList, R.color.font_white_color);
		lvArea.setAdapter(areaAdapter);

	}

}
