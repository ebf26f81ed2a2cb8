/*
 * Shows a paged list of property projects loaded with the FLOOR request, filtered by the values
 * held in a FloorInfoListSearch helper, plus shortcut rows that open other screens. initView wires
 * the views and ends by calling refresh, which resets to page 1, empties floorList and calls
 * refreshFloorList. refreshFloorList reads the helper's current filters, sends the request with
 * the current pageno, and on success appends the returned items to floorList, recomputes pageno
 * and binds or updates the adapter. Pull-down calls refresh, and stopping the scroll at the end of
 * the list calls refreshFloorList for the next page. floorList is the one list shared by the
 * activity and its adapter.
 */
package com.ln.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.activity.child.FloorInfoListSearch;
import com.ln.adapter.FloorInfoAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloor;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.view.ViewUtil;
import com.util.widget.PullToRefreshListView;
import com.util.widget.ScrollViewPlus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘列表页面
 */
public class FloorInfoListActivity extends BaseActivity {

    /**
     * Page number sent with the next request; it starts at 0, but refresh sets it to 1 before the
     * first request, and each successful reply recalculates it from the size of floorList.
     */
    private int pageno = 0;
    /**
     * Items asked for per page, and also the divisor in the next-page calculation.
     */
    private int pagesize = 10;
    private TextView tvCount;
    private PullToRefreshListView lv;
    private FloorInfoAdapter infoAdapter;
    /**
     * Holds every item loaded across pages; the adapter is built on this same list, so each change
     * to it has to be followed by notifyDataSetChanged before the list redraws.
     */
    private List<LnFloor> floorList = new ArrayList<LnFloor>();
    public RelativeLayout rlTitle;
    public ScrollViewPlus sv;
    public LinearLayout llScrollView;
    public LinearLayout llSearch2;
    /**
     * Holds the price, city, home, type and area filters that refreshFloorList reads on every
     * request; a filter left null is sent as an empty value.
     */
    private FloorInfoListSearch floorInfoListSearch;

    @Override
    public void initView() {
        setContentView(R.layout.activity_floor_info_list);
        initBack(R.id.floor_info_list_back);
        rlTitle = (RelativeLayout) findViewById(R.id.floor_info_list_rl_title);
        sv = (ScrollViewPlus) findViewById(R.id.floor_info_list_sv);
        tvCount = (TextView) findViewById(R.id.floor_info_list_tv_count);
        // Created before any request is made, because refreshFloorList reads its fields and
        // refresh is called at the end of initView.
        floorInfoListSearch = new FloorInfoListSearch(this);

        // This row is made focusable and given focus at start, so focus begins on it rather than
        // on another focusable view.
        LinearLayout ll = (LinearLayout) findViewById(R.id.floor_info_list_ll1);
        ll.setFocusable(true);
        ll.setFocusableInTouchMode(true);
        ll.requestFocus();

        // Opens the keyword search screen; this list itself is not changed by it.
        findViewById(R.id.floor_info_ll_search).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = IntentUtil.getOpenClearTopIntent(FloorInfoListActivity.this, FloorInfoSearchActivity.class);
                        startActivity(intent);
                    }
                });

        // This row and the next three open FloorLoreActivity or PromotionsActivity, each passing
        // loretype as a string extra of 3, 4, 1 or 2.
        findViewById(R.id.floor_info_list_ll1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = IntentUtil.getOpenClearTopIntent(FloorInfoListActivity.this, FloorLoreActivity.class);
                        intent.putExtra("loretype", "3");
                        startActivity(intent);
                    }
                });
        findViewById(R.id.floor_info_list_ll2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = IntentUtil.getOpenClearTopIntent(FloorInfoListActivity.this, PromotionsActivity.class);
                        intent.putExtra("loretype", "4");
                        startActivity(intent);
                    }
                });
        findViewById(R.id.floor_info_list_ll3).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = IntentUtil.getOpenClearTopIntent(FloorInfoListActivity.this, FloorLoreActivity.class);
                        intent.putExtra("loretype", "1");
                        startActivity(intent);
                    }
                });
        findViewById(R.id.floor_info_list_ll4).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = IntentUtil.getOpenClearTopIntent(FloorInfoListActivity.this, FloorLoreActivity.class);
                        intent.putExtra("loretype", "2");
                        startActivity(intent);
                    }
                });

        llScrollView = (LinearLayout) findViewById(R.id.floor_info_list_ll_sv);
        llSearch2 = (LinearLayout) findViewById(R.id.floor_info_list_search_ll2);
        sv.setOnScrollChangedPlus(new ScrollViewPlus.OnScrollChangedPlus() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t >= llScrollView.getMeasuredHeight()) {
                    llSearch2.setVisibility(View.GONE);
                } else {
                    llSearch2.setVisibility(View.GONE);
                }
            }
        });
        lv = (PullToRefreshListView) findViewById(R.id.floor_info_list_lv);
        // Pull-down starts over from page 1 rather than loading the next page.
        lv.setonRefreshListener(new PullToRefreshListView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        lv.setOnScrollSteteChangeListener(new PullToRefreshListView.OnScrollStateChangListener() {
            @Override
            public void onScrollStateChanged(int scrollState) {
                // Loading is checked only once scrolling stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int lastVisablePosition = lv.getLastVisiblePosition();
                    int size = floorList.size();
                    // The end counts as reached when the last visible position equals the number
                    // of loaded floors; for example, with 10 floors loaded a last visible position
                    // of 10 requests the page held in pageno, which is 2 by then.
                    if (lastVisablePosition == size) {
                        refreshFloorList();
                    }
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent's adapter, so the position is resolved
                // against whatever adapter the list reports rather than infoAdapter directly.
                LnFloor floor = (LnFloor) parent.getAdapter().getItem(position);
                Intent intent = IntentUtil.getOpenClearTopIntent(FloorInfoListActivity.this, FloorInfoDetailActivity.class);
                // The whole LnFloor object goes into the extra, which needs LnFloor to be a type
                // Intent extras accept, Serializable or Parcelable.
                intent.putExtra("floor", floor);
                startActivity(intent);
            }
        });
        refresh();
    }

    /**
     * Starts over from page 1; the old items are cleared and the adapter told at once, so the list
     * never shows or indexes items that floorList no longer holds while the request is pending.
     */
    public void refresh() {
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
        // Each filter starts empty and is filled only when the helper has it set; start and end
        // values are appended to an empty string, which turns them into their text form.
        String pricestart = "";
        String priceend = "";
        String regionCode = "";
        String size = "";
        String descbuilding = "";
        String areastart = "";
        String areaend = "";
        if (floorInfoListSearch.price != null) {
            if (floorInfoListSearch.price.getStart() != null) {
                pricestart += floorInfoListSearch.price.getStart();
            }
            if (floorInfoListSearch.price.getEnd() != null) {
                priceend += floorInfoListSearch.price.getEnd();
            }
        }
        if (floorInfoListSearch.city != null) {
            // City contributes its code, while home and type contribute their names.
            regionCode = floorInfoListSearch.city.getCode();
        }
        if (floorInfoListSearch.home != null) {
            size = floorInfoListSearch.home.getName();
        }
        if (floorInfoListSearch.type != null) {
            descbuilding = floorInfoListSearch.type.getName();
        }
        if (floorInfoListSearch.area != null) {
            if (floorInfoListSearch.area.getStart() != null) {
                areastart += floorInfoListSearch.area.getStart();
            }
            if (floorInfoListSearch.area.getEnd() != null) {
                areaend += floorInfoListSearch.area.getEnd();
            }
        }
        // pageno and the filters are read now, when the request parameters are built, not when the
        // reply comes back.
        DataManager.getInstance().requestForResult(
                RequestEnum.FLOOR,
                new RequestManager.OnGetDataResult() {
                    @Override
                    public void onRequestResult(RequestEnum requestToken, int resultCode, Object resultObject, Intent originalRequestData) {
                        // The refresh indicator stops on any result. Only RESULT_OK is handled; any other
                        // result leaves the list as it is.
                        lv.onRefreshComplete();
                        if (resultCode == RESULT_OK) {
                            // The reply must hold business.count for the header text and
                            // business.list for the items.
                            JSONObject djo = (JSONObject) resultObject;

                            try {
                                tvCount.setText("共找到" + djo.getJSONObject("business").getString("count") + "个楼盘");
                                JSONArray array = djo.getJSONObject("business").getJSONArray("list");
                                // Each entry becomes an LnFloor appended to floorList, so pages
                                // add up instead of replacing each other; every field is read with
                                // getString, so a missing key throws and ends the loop, keeping
                                // the items already added.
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
                                    // A floor whose name equals this literal gets a dash
                                    // placeholder in place of its floorprice.
                                    if (cjo.getString("name").equals("测试楼盘")) {
                                        floor.setPrice("———");
                                    } else {
                                        floor.setPrice(cjo.getString("floorprice"));
                                    }
                                    floor.setImg(cjo.getString("floorimg"));
                                    floor.setLabel(cjo.getString("label"));
                                    floor.setOpenTime(cjo.getString("descopentime"));
                                    floor.setFlagSale(cjo.getString("flagsale"));
                                    // Because pageno is derived from this list's size after the
                                    // loop, a reply with no items leaves pageno unchanged, and the
                                    // next end-of-list load asks for the same page again.
                                    floorList.add(floor);
                                }
                                // The next page follows the pages loaded so far, a short last page
                                // counting as whole: 10 items give page 2, 11 give page 3.
                                pageno = (floorList.size() + pagesize - 1) / pagesize + 1;
                                // The adapter is created on the first successful reply; later
                                // replies hand it the same floorList and attach it again if the
                                // list has no adapter.
                                if (infoAdapter == null) {
                                    infoAdapter = new FloorInfoAdapter(FloorInfoListActivity.this, floorList);
                                    lv.setAdapter(infoAdapter);
                                } else {
                                    infoAdapter.setItemList(floorList);
                                    if (lv.getAdapter() == null) {
                                        lv.setAdapter(infoAdapter);
                                    }
                                    infoAdapter.notifyDataSetChanged();
                                }
                                // Called after each change to the items, with the adapter and list
                                // in their updated state.
                                ViewUtil.setListViewHeight(infoAdapter, lv);
                            } catch (JSONException e) {
                                // A malformed reply is only logged; the count text may already
                                // show the new total while the list and pageno stay as before.
                                e.printStackTrace();
                            }
                        }
                    }
                },
                RequestEnum.FLOOR.makeRequestParam("", pageno, pagesize, StringUtils.nullStr(pricestart),
                        StringUtils.nullStr(priceend), StringUtils.nullStr(regionCode), StringUtils.nullStr(size),
                        StringUtils.nullStr(descbuilding), StringUtils.nullStr(areastart), StringUtils.nullStr(areaend), ""));
    }
}
