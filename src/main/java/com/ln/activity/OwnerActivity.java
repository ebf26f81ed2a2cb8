/*
 * Lets a user pick an address step by step (city, then community, building, unit and room),
 * request an SMS code for a phone number, and submit everything for an owner check. Each row click
 * checks that the level above is chosen, then calls a searchAndShow method. That method sends a
 * request through DataManager, parses the reply's business.list into model objects and shows them
 * in a WheelView2. The wheel's clickOk stores the choice in a field, and the next level's request
 * reads that field. The five selection fields are shared state: each level's request and the final
 * submit read the ones chosen before it.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnBuilding;
import com.ln.model.LnCity;
import com.ln.model.LnFloor;
import com.ln.model.LnRoom;
import com.ln.model.LnUnit;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.model.WheelModel;
import com.util.widget.WheelView2;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its UI is built in initView, which must run before any listener or wheel method can use the
 * views or the selection fields.
 */
public class OwnerActivity extends BaseActivity {

    /**
     * These text views show the name picked on each wheel. They are written only from the matching
     * wheel's clickOk and are never read back.
     */
    private TextView tvCity;
    private TextView tvXq;
    private TextView tvBuilding;
    private TextView tvDyh;
    private TextView tvRoom;
    private EditText etPhone;
    private TextView tvYzm;
    private EditText etYzm;

    /**
     * wvcity is built once and kept, while the other four wheels are rebuilt from a fresh list
     * each time their row is tapped.
     */
    private WheelView2 wvcity;
    private WheelView2 wvxq;
    private WheelView2 wvbuilding;
    private WheelView2 wvdyh;
    private WheelView2 wvroom;

    /**
     * Null means that level has not been chosen yet. Each field is set only in its wheel's
     * clickOk, and the click guards in initView use null to stop the user skipping a level. Their
     * codes become the request parameters for the next level and for OWNERCHECK.
     */
    private LnCity city;
    private LnFloor floor;
    private LnBuilding building;
    private LnUnit unit;
    private LnRoom room;

    /**
     * Stays null until the first successful CITYD reply. After that the list is reused and the
     * city request is not sent again.
     */
    private List<LnCity> cityList;

    /**
     * True when a new verification code may be requested; it is cleared while a send is pending
     * and set again when the reply comes.
     */
    private boolean flagSms = true;

    /**
     * Runs for 60000 ms and ticks every 500 ms, so the label is refreshed twice per second and
     * shows whole seconds.
     */
    private CountDownTimer countDown = new CountDown(60000, 500);

    private class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms left shows 59 and 999 ms left shows 0 just
            // before onFinish.
            tvYzm.setText(String.format("还剩%d秒", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Clicks on tvYzm are turned off in getVerCode and only come back here, so the next
            // code request is possible only after the full minute.
            tvYzm.setClickable(true);
            tvYzm.setText("重新获取");
        }
    }

    @Override
    public void initView() {
        // The layout must be set before any findViewById call below, or each lookup would return
        // null.
        setContentView(R.layout.activity_owner);

        initBack(R.id.owner_back);
        tvCity = (TextView) findViewById(R.id.owner_tv_city);
        tvXq = (TextView) findViewById(R.id.owner_tv_xq);
        tvBuilding = (TextView) findViewById(R.id.owner_tv_building);
        tvDyh = (TextView) findViewById(R.id.owner_tv_dyh);
        tvRoom = (TextView) findViewById(R.id.owner_tv_room);
        etPhone = (EditText) findViewById(R.id.owner_et_phone);
        tvYzm = (TextView) findViewById(R.id.owner_tv_yzm);

        // A blank phone field only sets an error on etPhone. No request is made and the countdown
        // does not start.
        tvYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isBlank(etPhone.getText())) {
                    etPhone.setError("请输入手机号");
                } else {
                    getVerCode(StringUtils.nullStr(etPhone.getText()), "");
                }
            }
        });

        etYzm = (EditText) findViewById(R.id.owner_et_yzm);
        // Runs off the main thread and its text is discarded; the city list shown in the wheel
        // comes from the CITYD request in searchAndShowCityWheelView, not from this call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL is read from the owner.citydetail.url system property, with the
                    // built-in value as the fallback. Any exception from doPost is caught and only
                    // logged, so a failure here has no effect on the screen.
                    doPost(System.getProperty("owner.citydetail.url", "http://203.0.113.10:10000/WebService/jsonInterface.ashx?json=GetCityDetail"));
                } catch (Exception e1) {
                    Log.i("HttpPost", "HttpPost方式请求失败");
                }
            }
        }).start();

        // Submit checks the levels from top to bottom, then the phone, then the code. It stops at
        // the first missing one, so with city and community chosen but no building, only the
        // building toast appears and nothing is sent.
        findViewById(R.id.owner_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = StringUtils.nullStr(etPhone.getText());
                String yzm = StringUtils.nullStr(etYzm.getText());

                if (city == null) {
                    showToast("请选择城市");
                } else if (floor == null) {
                    showToast("请选择小区");
                } else if (building == null) {
                    showToast("请选择楼号");
                } else if (unit == null) {
                    showToast("请选择单元号");
                } else if (room == null) {
                    showToast("请选择房间");
                } else if (StringUtils.isEmpty(phone)) {
                    etPhone.setError("请输入手机号");
                } else if (StringUtils.isEmpty(yzm)) {
                    etYzm.setError("请输入验证码");
                } else {
                    // The parameter order matters to makeRequestParam: community code, unit code
                    // and name, room code and name, phone, SMS code, then building code and name.
                    // Every selection is non-null here because of the checks above.
                    DataManager.getInstance().requestForResult(RequestEnum.OWNERCHECK,
                            new RequestManager.OnGetDataResult() {
                                @Override
                                public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,
                                                            Intent requestIntent) {
                                    // Success opens OwnerListActivity with the intent from
                                    // IntentUtil.getOpenClearTopIntent. Any other result code
                                    // shows data as text, so the failure message is whatever the
                                    // request layer passed back.
                                    if (resultCode == Activity.RESULT_OK) {
                                        startActivity(IntentUtil.getOpenClearTopIntent(OwnerActivity.this, OwnerListActivity.class));
                                    } else {
                                        showToast(StringUtils.nullStr(data));
                                    }
                                }
                            }, RequestEnum.OWNERCHECK.makeRequestParam(floor.getCode(), unit.getCode(), unit.getName(), room.getCode(), room.getName(), phone, yzm,building.getCode(), building.getName())
                    );
                }
            }
        });

        // The city row has no precondition because cities do not depend on an earlier choice.
        findViewById(R.id.owner_rl_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                searchAndShowCityWheelView();
            }
        });

        // The community list needs city.getCode(), so tapping before a city is chosen only shows a
        // toast.
        findViewById(R.id.owner_rl_xq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (city == null) {
                    showToast("请先选择城市");
                } else {
                    searchAndShowXqWheelView();
                }
            }
        });

        // The building request reads floor.getCode(), and this guard keeps floor non-null when it
        // runs.
        findViewById(R.id.owner_rl_building).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (floor == null) {
                    showToast("请先选择小区");
                } else {
                    searchAndShowBuildingWheelView();
                }
            }
        });

        // The unit request reads building.getCode(), so a building must be chosen first.
        findViewById(R.id.owner_rl_dyh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (building == null) {
                    showToast("请先选择楼号");
                } else {
                    searchAndShowDyhWheelView();
                }
            }
        });

        // The room request reads unit.getCode(), so a unit must be chosen first.
        findViewById(R.id.owner_rl_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (unit == null) {
                    showToast("请先选择单元号");
                } else {
                    searchAndShowRoomWheelView();
                }
            }
        });
    }

    /**
     * Sends the chosen community's code, built with FLOORD's makeRequestParam, under the BUILDING
     * token. The reply is handled in the callback below.
     */
    public void searchAndShowBuildingWheelView() {
        DataManager.getInstance().requestForResult(RequestEnum.BUILDING,
                new RequestManager.OnGetDataResult() {
                    @Override
                    public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,
                                                Intent requestIntent) {
                        // floor is non-null here because the only caller checks it before sending
                        // the request.
                        Log.e("cjo.getString(name)", floor.getCode());
                        // On RESULT_OK, data is cast straight to JSONObject, so the request layer
                        // must deliver a JSONObject for this token.
                        if (resultCode == Activity.RESULT_OK) {
                            JSONObject object = (JSONObject) data;
                            try {
                                // The reply must contain business.list as an array of objects,
                                // each with string fields code and name. If either key is missing,
                                // getJSONObject or getJSONArray throws into the catch below.
                                JSONArray cityArray = object.getJSONObject("business").getJSONArray("list");
                                List<LnBuilding> buildingList = new ArrayList<>();
                                Log.e("cityArray.length()", cityArray.length() + "");
                                for (int k = 0; k < cityArray.length(); k++) {
                                    LnBuilding building = new LnBuilding();
                                    JSONObject cjo = cityArray.getJSONObject(k);
                                    Log.e("cjo.getString(name)", cjo.getString("name"));
                                    building.setCode(cjo.getString("code"));
                                    building.setName(cjo.getString("name"));
                                    buildingList.add(building);
                                }
                                // Reached only if every item parsed. A JSONException on any item
                                // skips this call, so no wheel appears and the error is only
                                // printed. An empty array still shows a wheel with no entries.
                                showBuildingWheelView(buildingList);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast(StringUtils.nullStr(data));
                        }
                    }
                }, RequestEnum.FLOORD.makeRequestParam(floor.getCode()));
    }

    public void showBuildingWheelView(List<LnBuilding> buildingList) {
        // The keyboard is hidden only when the input method is taking text and a view has focus.
        // The focus check avoids calling getWindowToken on a null view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Rebuilding the wheel here means it always shows the list from the latest reply, not an
        // earlier community's buildings.
        initBuildingWv(buildingList);
        wvbuilding.show();
    }

    public void initBuildingWv(List<LnBuilding> buildingList) {
        List<WheelModel> modelList = new ArrayList<WheelModel>();
        for (LnBuilding building : buildingList) {
            WheelModel wm = new WheelModel();
            wm.setWheelCode(building.getCode());
            wm.setWheelName(building.getName());
            wm.setWheelObj(building);
            modelList.add(wm);
        }
        // Only clickOk has a body. updateSecond and updateThird are left empty, so changing the
        // first wheel does nothing until OK is pressed.
        wvbuilding = new WheelView2(getRootView(), modelList, 1) {
            @Override
            public void updateSecond(WheelView second, int index) {

            }

            @Override
            public void clickOk(View v) {
                // firstModel's wheelObj is the LnBuilding stored by setWheelObj in the loop above,
                // so the cast matches what this wheel was given.
                building = (LnBuilding) firstModel.getWheelObj();
                tvBuilding.setText(building.getName());
            }

            @Override
            public void updateThird(WheelView second, int index) {

            }
        };
    }

    /**
     * Sends the chosen unit's code under the ROOM token. The reply is parsed the same way as the
     * other levels, into LnRoom items.
     */
    public void searchAndShowRoomWheelView() {
        DataManager.getInstance().requestForResult(RequestEnum.ROOM,
                new RequestManager.OnGetDataResult() {
                    @Override
                    public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,
                                                Intent requestIntent) {
                        if (resultCode == Activity.RESULT_OK) {
                            JSONObject object = (JSONObject) data;
                            try {
                                JSONArray cityArray = object.getJSONObject("business").getJSONArray("list");
                                List<LnRoom> roomList = new ArrayList<>();
                                for (int k = 0; k < cityArray.length(); k++) {
                                    LnRoom room = new LnRoom();
                                    JSONObject cjo = cityArray.getJSONObject(k);
                                    room.setCode(cjo.getString("code"));
                                    room.setName(cjo.getString("name"));
                                    roomList.add(room);
                                }
                                // As with the other levels, a JSONException on any item means
                                // showRoomWheelView is never called.
                                showRoomWheelView(roomList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast(StringUtils.nullStr(data));
                        }
                    }
                }, RequestEnum.ROOM.makeRequestParam(unit.getCode()));
    }

    /**
     * Hides the keyboard the same way as the other show methods, then rebuilds and shows the room
     * wheel from this reply.
     */
    public void showRoomWheelView(List<LnRoom> roomList) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        initRoomWv(roomList);
        wvroom.show();
    }

    /**
     * Each WheelModel carries the code and name for display and keeps the LnRoom itself as its
     * wheelObj, which clickOk reads back.
     */
    public void initRoomWv(List<LnRoom> roomList) {
        List<WheelModel> modelList = new ArrayList<WheelModel>();
        for (LnRoom room : roomList) {
            WheelModel wm = new WheelModel();
            wm.setWheelCode(room.getCode());
            wm.setWheelName(room.getName());
            wm.setWheelObj(room);
            modelList.add(wm);
        }
        wvroom = new WheelView2(getRootView(), modelList, 1) {
            @Override
            public void updateSecond(WheelView second, int index) {

            }

            @Override
            public void clickOk(View v) {
                // Storing room here is what lets the submit check pass. Only the room code and
                // name are sent on submit.
                room = (LnRoom) firstModel.getWheelObj();
                tvRoom.setText(room.getName());
            }

            @Override
            public void updateThird(WheelView second, int index) {

            }
        };
    }

    /**
     * Sends the chosen building's code under the UNIT token, and the reply becomes the unit wheel.
     */
    public void searchAndShowDyhWheelView() {
        DataManager.getInstance().requestForResult(RequestEnum.UNIT,
                new RequestManager.OnGetDataResult() {
                    @Override
                    public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,
                                                Intent requestIntent) {
                        if (resultCode == Activity.RESULT_OK) {
                            JSONObject object = (JSONObject) data;
                            try {
                                JSONArray cityArray = object.getJSONObject("business").getJSONArray("list");
                                List<LnUnit> unitList = new ArrayList<>();
                                for (int k = 0; k < cityArray.length(); k++) {
                                    LnUnit unit = new LnUnit();
                                    JSONObject cjo = cityArray.getJSONObject(k);
                                    unit.setCode(cjo.getString("code"));
                                    unit.setName(cjo.getString("name"));
                                    unitList.add(unit);
                                }
                                // Called only after every list entry parsed into an LnUnit.
                                showDyhWheelView(unitList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast(StringUtils.nullStr(data));
                        }
                    }
                }, RequestEnum.UNIT.makeRequestParam(building.getCode()));
    }

    /**
     * The unit wheel is rebuilt on each call, so a new building's units replace any earlier list.
     */
    public void showDyhWheelView(List<LnUnit> unitList) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        initDyhWv(unitList);
        wvdyh.show();
    }

    /**
     * The LnUnit objects are wrapped in WheelModel entries in the same order as the reply's list.
     */
    public void initDyhWv(List<LnUnit> unitList) {
        List<WheelModel> modelList = new ArrayList<WheelModel>();
        for (LnUnit unit : unitList) {
            WheelModel wm = new WheelModel();
            wm.setWheelCode(unit.getCode());
            wm.setWheelName(unit.getName());
            wm.setWheelObj(unit);
            modelList.add(wm);
        }
        wvdyh = new WheelView2(getRootView(), modelList, 1) {
            @Override
            public void updateSecond(WheelView second, int index) {

            }

            @Override
            public void clickOk(View v) {
                // Setting unit enables the room row, since its click guard checks this field.
                unit = (LnUnit) firstModel.getWheelObj();
                tvDyh.setText(unit.getName());
            }

            @Override
            public void updateThird(WheelView second, int index) {

            }
        };
    }

    /**
     * city is non-null here because the community row's click listener checks it first.
     */
    public void searchAndShowXqWheelView() {
        Log.e("city.getCode()", city.getCode());
        DataManager.getInstance().requestForResult(RequestEnum.FLOORD,
                new RequestManager.OnGetDataResult() {
                    @Override
                    public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,
                                                Intent requestIntent) {
                        // The parsed LnFloor objects become the entries of the community wheel.
                        if (resultCode == Activity.RESULT_OK) {
                            JSONObject object = (JSONObject) data;
                            try {
                                JSONArray cityArray = object.getJSONObject("business").getJSONArray("list");
                                List<LnFloor> floorList = new ArrayList<>();
                                Log.e("cityArray.length()", cityArray.length() + "");
                                for (int k = 0; k < cityArray.length(); k++) {
                                    LnFloor floor = new LnFloor();
                                    JSONObject cjo = cityArray.getJSONObject(k);
                                    Log.e("cjo.getString(name)", cjo.getString("name"));
                                    floor.setCode(cjo.getString("code"));
                                    floor.setName(cjo.getString("name"));
                                    floorList.add(floor);
                                }
                                // Reached only when all entries parsed. Otherwise the stack trace
                                // is printed and nothing is shown.
                                showXqWheelView(floorList);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast(StringUtils.nullStr(data));
                        }
                    }
                }, RequestEnum.FLOORD.makeRequestParam(city.getCode()));
    }

    /**
     * Hides the keyboard when it is up, then builds a new community wheel from floorList and shows
     * it.
     */
    public void showXqWheelView(List<LnFloor> floorList) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        initXqWv(floorList);
        wvxq.show();
    }

    /**
     * Each LnFloor becomes a WheelModel whose wheelObj is the LnFloor, so clickOk can cast it
     * back.
     */
    public void initXqWv(List<LnFloor> floorList) {
        List<WheelModel> modelList = new ArrayList<WheelModel>();
        for (LnFloor floor : floorList) {
            WheelModel wm = new WheelModel();
            wm.setWheelCode(floor.getCode());
            wm.setWheelName(floor.getName());
            wm.setWheelObj(floor);
            modelList.add(wm);
        }
        wvxq = new WheelView2(getRootView(), modelList, 1) {
            @Override
            public void updateSecond(WheelView second, int index) {

            }

            @Override
            public void clickOk(View v) {
                // Choosing a community stores the LnFloor whose code is sent by the building
                // request and by OWNERCHECK.
                floor = (LnFloor) firstModel.getWheelObj();
                tvXq.setText(floor.getName());
            }

            @Override
            public void updateThird(WheelView second, int index) {

            }
        };
    }

    /**
     * Only the first tap sends CITYD. Later taps reuse cityList and go straight to the wheel.
     */
    public void searchAndShowCityWheelView() {
        if (cityList == null) {
            DataManager.getInstance().requestForResult(RequestEnum.CITYD,
                    new RequestManager.OnGetDataResult() {
                        @Override
                        public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,
                                                    Intent requestIntent) {
                            if (resultCode == Activity.RESULT_OK) {
                                JSONObject object = (JSONObject) data;
                                try {
                                    JSONArray cityArray = object.getJSONObject("business").getJSONArray("list");
                                    // cityList is assigned before the loop, so the null check in
                                    // this method stops seeing null from here on.
                                    cityList = new ArrayList<>();
                                    for (int k = 0; k < cityArray.length(); k++) {
                                        LnCity city = new LnCity();
                                        JSONObject cjo = cityArray.getJSONObject(k);
                                        city.setCode(cjo.getString("code"));
                                        city.setName(cjo.getString("name"));
                                        cityList.add(city);
                                    }
                                    showCityWheelView(cityList);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showToast(StringUtils.nullStr(data));
                            }
                        }
                    }, RequestEnum.CITYD.makeRequestParam());
        } else {
            // Uses the cached list, so the cities stay fixed for the life of this activity.
            showCityWheelView(cityList);
        }
    }

    /**
     * The parameter shadows the field of the same name, but both hold the same list in every call
     * made in this class.
     */
    public void showCityWheelView(List<LnCity> cityList) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The city wheel is built only on the first call and then reused as is, so the list passed
        // in later is not applied to it.
        if (wvcity == null) {
            initCityWv(cityList);
        }
        wvcity.show();
    }

    /**
     * Each LnCity is kept as the wheelObj of its WheelModel, so the object chosen in clickOk is
     * the one from cityList.
     */
    public void initCityWv(List<LnCity> cityList) {
        List<WheelModel> modelList = new ArrayList<WheelModel>();
        for (LnCity city : cityList) {
            WheelModel wm = new WheelModel();
            wm.setWheelCode(city.getCode());
            wm.setWheelName(city.getName());
            wm.setWheelObj(city);
            modelList.add(wm);
        }
        wvcity = new WheelView2(getRootView(), modelList, 1) {
            @Override
            public void updateSecond(WheelView second, int index) {

            }

            @Override
            public void clickOk(View v) {
                // Setting city enables the community row, whose request sends this city's code.
                city = (LnCity) firstModel.getWheelObj();
                tvCity.setText(city.getName());
            }

            @Override
            public void updateThird(WheelView second, int index) {

            }
        };
    }

    /**
     * Sends at most one SMS request at a time: flagSms is cleared before the request and set again
     * when the reply comes; a failed request shows the server's message.
     */
    public void getVerCode(String phone, String type) {
        // A second tap while a request is pending does nothing, because flagSms stays false until
        // the callback runs.
        if (flagSms) {
            flagSms = false;
            // The label is disabled and the 60 s countdown starts before the request is sent, so
            // the minute counts from the tap, not from the reply.
            tvYzm.setClickable(false);
            countDown.start();

            DataManager.getInstance().requestForResult(RequestEnum.SMS,
                    new RequestManager.OnGetDataResult() {
                        @Override
                        public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,
                                                    Intent requestIntent) {
                            // flagSms is reset on any reply, success or not, but tvYzm stays
                            // unclickable until the countdown's onFinish.
                            flagSms = true;
                            // A successful send gives no message. Only a failure shows data as
                            // text.
                            if (resultCode != Activity.RESULT_OK) {
                                showToast(StringUtils.nullStr(data));
                            }
                        }
                    }, RequestEnum.SMS.makeRequestParam(phone));
        }
    }

    /**
     * Returned by doPost in place of a body when the connection times out. It is a public static
     * non-final field, so other code can change the text.
     */
    public static String TIME_OUT = "操作超时";

    /**
     * Returns the response body as a string on HTTP 200 and null on any other status. It returns
     * TIME_OUT on a connect timeout, and any other exception is thrown to the caller. It blocks
     * the calling thread, so on Android it must not run on the main thread; initView calls it from
     * a new Thread.
     */
    public static String doPost(String url) throws Exception {

        String result = null;

        HttpPost httpPost = new HttpPost(url);

        // A new DefaultHttpClient is created for each call, so no connection or timeout setting is
        // shared between calls.
        HttpClient httpClient = new DefaultHttpClient();

        // 请求超时
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);

        // 读取超时
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
        try {

            // The POST sends no body or form parameters, so anything the server needs must be in
            // the URL's query string.
            HttpResponse httpResp = httpClient.execute(httpPost);

            // Only status 200 counts as success. Any other status leaves result null and only logs
            // the failure.
            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The body is always decoded as UTF-8, whatever charset the response headers
                // declare.
                result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
                Log.i("HttpPost", "HttpPost方式请求成功，返回数据如下：");
                Log.i("result", result);
            } else {
                Log.i("HttpPost", "HttpPost方式请求失败");
            }

        } catch (ConnectTimeoutException e) {

            // Only ConnectTimeoutException maps to TIME_OUT. A read timeout from SO_TIMEOUT is a
            // different exception, so it is thrown out of doPost instead.
            result = TIME_OUT;
        }
        return result;
    }
}
