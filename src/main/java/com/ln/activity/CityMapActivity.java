/*
 * Lets the user pick a city and returns it to the caller through setResult with "code" and "name"
 * extras. initView wires the views, then starts the server city request and a single location fix.
 * The request callback feeds refresh, which merges the server cities, grouped as "热门城市", with the
 * offline-map city list, grouped by pinyin initial. It then sorts the merged list and hands it to
 * CityMapAdapter. The located city shown in tvCurrent can also be picked, and the side bar jumps
 * the list to the first row of a touched letter.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.ln.adapter.CityMapAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnCity;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市选择页面
 * */
public class CityMapActivity extends BaseActivity {
    /**
     * Source of the full city list that refresh reads; it is created in initView before
     * requestCities, so refresh can use it whenever the result arrives.
     */
    private OfflineMapManager amapManager = null;// 离线地图管理器
    private ListView lv, lv1;
    private SideBar sideBar;
    private CityMapAdapter cityAdapter;
    private TextView tvCurrent;
    /**
     * Last parsed server cities, kept so that a failed request can still refresh with what was
     * loaded before, or with an empty list.
     */
    private List<LnCity> citylist;
    //—————————————— 通过Intent获取的值 --------------------------
    private int from;

    //—————————————————————————— LifeCycle ∽ 生命周期 ———————————————————————————
    @Override
    public void initView() {
        setContentView(R.layout.activity_city_map);
        initBack(R.id.city_map_back);
        //从上个界面获取的值
        this.from = getIntent().getIntExtra("from", 0);
        //初始化控件
        tvCurrent = (TextView) this.findViewById(R.id.city_map_tv_name);
        tvCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a real city name is returned; while tvCurrent shows the failure text or the
                // in-progress text, a tap is ignored and the screen stays open.
                if (!"定位失败".equals(tvCurrent.getText()) && !"定位中......".equals(tvCurrent.getText())) {
                    Intent data = new Intent();
                    // The located city has no code here, so the caller gets an empty code and must
                    // rely on the name.
                    data.putExtra("code", "");
                    data.putExtra("name", tvCurrent.getText());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
        lv = (ListView) this.findViewById(R.id.city_map_lv);
        sideBar = (SideBar) findViewById(R.id.city_map_sidrbar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps a letter to its first row; -1 means no row has that letter, and
                // the list then stays where it is.
                int position = cityAdapter.getPositionForSection(s);
                if (position != -1) {
                    lv.setSelection(position);
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from the adapter, so the item is one of the merged and sorted cities
                // built in refresh, hot cities included.
                LnCity item = (LnCity) parent.getAdapter().getItem(position);
                Intent data = new Intent();
                data.putExtra("code", item.getCode());
                data.putExtra("name", item.getName());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        amapManager = new OfflineMapManager(this, null);
        //请求城市列表
        requestCities();
        //调用定位
        location();
    }

    //  ——————————————————————— 设置初始化方法 ——————————————————————————
    /**
     * 定位
     *
     */
    private AMapLocationClient locationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Requests a single high-accuracy fix with address data. The listener writes the city name
     * into tvCurrent on error code 0 and the failure text otherwise, and tvCurrent's click handler
     * uses that text to decide whether a city can be returned.
     */
    private void location() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        tvCurrent.setText(amapLocation.getCity());
                    } else {
                        // 定位失败
                        tvCurrent.setText("定位失败");
                        Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                    }
                }
            }
        };
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        //设置定位参数
        // 初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //// 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        //只定位一次。
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        // 设置定位的间隔时间,单位毫秒
        mLocationOption.setInterval(2000);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(mLocationOption);
        //开始定位
        locationClient.startLocation();
    }

    //  ————————————————————————— 数据加载 —————————————————————————————
    //  --------------------------- 请求接口方式 ---------------------------
    /**
     * 请求城市列表
     */
    public void requestCities() {
        // The callback either parses business.list into citylist and refreshes, or, for any result
        // code other than RESULT_OK, refreshes with the cities already held, so the offline-map
        // cities still appear.
        DataManager.getInstance().requestForResult(RequestEnum.CITY, new RequestManager.OnGetDataResult() {
            @Override
            public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
                // Any result other than RESULT_OK is shown as a toast message.
                if (resultCode == Activity.RESULT_OK) {
                    JSONObject object = (JSONObject) data;
                    JSONArray cityArray;
                    try {
                        // Expects {business:{list:[{code,name},...]}}; a missing key or a wrong
                        // value type throws JSONException, which is caught below without calling
                        // refresh.
                        cityArray = object.getJSONObject("business").getJSONArray("list");
                        // The new list replaces the old one before parsing, so a parse failure
                        // partway leaves citylist with only the entries read so far.
                        citylist = new ArrayList<>();

                        for (int k = 0; k < cityArray.length(); k++) {
                            LnCity city = new LnCity();
                            JSONObject cjo = cityArray.getJSONObject(k);
                            city.setCode(cjo.getString("code"));
                            city.setName(cjo.getString("name"));
                            Log.e("name", city.getCode());
                            citylist.add(city);
                        }
                        refresh(citylist);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // citylist is still null when no earlier request succeeded; the empty list
                    // lets refresh run over it without failing.
                    if (citylist == null) {
                        citylist = new ArrayList<>();
                    }
                    refresh(citylist);
                    showToast(StringUtils.nullStr(data));
                }
            }
        }, RequestEnum.CITY.makeRequestParam());
    }

    // ———————————————————————— 方法 ———————————————————————————

    public void refresh(List<LnCity> serverCities) {
        // Builds a fresh list on every call. Each server city is copied into the "热门城市" group,
        // then each offline-map city gets its upper-cased pinyin initial as its group, e.g.
        // "beijing" gives "B"; the pinyin must be non-empty for substring to work.
        List<OfflineMapCity> cityMapList = amapManager.getOfflineMapCityList();
        List<LnCity> cityList = new ArrayList<LnCity>();
        for (int i = 0; i < serverCities.size(); i++) {

        }
        for (LnCity l : serverCities) {
            LnCity hotCity = new LnCity();
            hotCity.setName(l.getName());
            hotCity.setCode(l.getCode());
            hotCity.setType("热门城市");
            cityList.add(hotCity);
        }
        for (int k = 0; k < cityMapList.size(); k++) {
            LnCity city = new LnCity();
            OfflineMapCity cityMap = cityMapList.get(k);
            city.setType(cityMap.getPinyin().substring(0, 1).toUpperCase());
            city.setCode(cityMap.getCode());
            city.setName(cityMap.getCity());
            cityList.add(city);
        }
        // Equal types compare as 0, "热门城市" goes before every other type, and letters sort by
        // String.compareTo; types B, 热门城市, A come out as 热门城市, A, B. Collections.sort is stable,
        // so rows keep their input order inside a group: server order for hot cities and
        // offline-map order within a letter.
        Collections.sort(cityList, new Comparator<LnCity>() {

            @Override
            public int compare(LnCity c1, LnCity c2) {
                return c1.getType().equals(c2.getType()) ? 0 : c1.getType().equals("热门城市") ? -1 : c2.getType().equals("热门城市") ? 1 : c1.getType().compareTo(c2.getType());
            }
        });
        // The adapter is created on the first call only; later calls swap its items, re-attach it
        // if the list has no adapter, and notify.
        if (cityAdapter == null) {
            cityAdapter = new CityMapAdapter(this, cityList);
            lv.setAdapter(cityAdapter);
        } else {
            cityAdapter.setItemList(cityList);
            if (lv.getAdapter() == null) {
                lv.setAdapter(cityAdapter);
            }
            cityAdapter.notifyDataSetChanged();
        }
    }
}
