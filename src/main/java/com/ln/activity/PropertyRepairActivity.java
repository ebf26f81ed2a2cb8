/*
 * Lets an owner file a repair request: initView fills the owner's details from the "owner" extra,
 * and three pickers set the area, the type and an appointment slot before the submit button sends
 * everything as a REPAIRSUBMIT request. The area picker uses a fixed two-entry list, the type
 * picker fetches its list once through REPAIRTYPE and caches it in typeList, and the time picker
 * offers the start day plus 90 following days with hour and quarter-hour wheels. Each picker's
 * WheelView2 is built on first use and reused afterwards. Its clickOk writes the choice into the
 * area, type or tvTime state that the submit handler checks.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnRepairType;
import com.util.common.DateUtils;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.model.TimeModel;
import com.util.model.WheelModel;
import com.util.widget.ClearEditText;
import com.util.widget.WheelView2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyRepairActivity extends BaseActivity {
	private TextView tvArea;
	private TextView tvType;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvAddress;
	private ClearEditText etObj;         //报修位置
	private ClearEditText etContext;     //报修描述
	private TextView tvTime;
	private LnOwner owner;
	/**
	 * Null until the first successful REPAIRTYPE reply, then reused as a cache so later taps on
	 * the type row skip the request.
	 */
	private List<LnRepairType> typeList;
	/**
	 * Selected repair type; null until chosen in the type picker and reset to null after a
	 * successful submit.
	 */
	private LnRepairType type;
	/**
	 * Selected area, one of the two areaList entries; null until chosen and reset to null after a
	 * successful submit.
	 */
	private LnRepairType area;
	private List<LnRepairType> areaList = new ArrayList<LnRepairType>();
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_repair);
		
		initBack(R.id.property_repair_back);
		
		// Fixed area choices; their codes "1" and "2" are what is sent as the area code on submit.
		areaList.add(new LnRepairType("1","业主房屋"));
		areaList.add(new LnRepairType("2","公共区域"));
		tvWy = (TextView)findViewById(R.id.property_repair_tv_wy);
		tvArea = (TextView)findViewById(R.id.property_repair_tv_area);
		tvType = (TextView)findViewById(R.id.property_repair_tv_type);
		tvName = (TextView)findViewById(R.id.property_repair_tv_name);//报修人
		tvPhone = (TextView)findViewById(R.id.property_repair_tv_phone);
		tvAddress = (TextView)findViewById(R.id.property_repair_tv_address);
		etObj = (ClearEditText)findViewById(R.id.property_repair_et_obj);
		etContext = (ClearEditText)findViewById(R.id.property_repair_et_context);//报修内容
		tvTime = (TextView)findViewById(R.id.property_repair_tv_time);
		
		// The owner extra is required: its fields are read right away, so a missing extra makes
		// the next line throw.
		owner = (LnOwner)getIntent().getSerializableExtra("owner");
		
		tvWy.setText(owner.getFloorName());
		
		
		
		tvName.setText(owner.getCustName());
		
		SharedPreferences settings    = getSharedPreferences("sett", MODE_PRIVATE);
		String                 username        = settings.getString("username", "987");
		
		tvPhone.setText(owner.getPhone());
		tvAddress.setText(owner.getName());
		
		findViewById(R.id.property_repair_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before closing so it does not stay open over the
				// previous screen.
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        if (imm.isActive()) {
		            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		        }
				finish();
			}
		});
		
		
		findViewById(R.id.property_repair_tv_title_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the list of this owner's repairs, passing the same owner object on.
				Intent intent = IntentUtil.getOpenClearTopIntent(PropertyRepairActivity.this, PropertyRepairListActivity.class);
				intent.putExtra("owner", owner);
				startActivity(intent);
			}
		});
		
		findViewById(R.id.property_repair_rl_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showEstimatedTimeWheelView();
			}
		});
		
		findViewById(R.id.property_repair_rl_area).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				searchAndShowAreaWheelView();
			}
		});
		
		findViewById(R.id.property_repair_rl_type).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchAndShowTypeWheelView();
			}
		});
		
		// Read once when the screen opens, so a verification done elsewhere is not seen until the
		// screen is recreated; when the key is absent the default "987" is returned and submit is
		// refused.
		final String                 username2        = settings.getString("username", "987");
		findViewById(R.id.property_repair_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String title = etObj.getText().toString();
				final String context = etContext.getText().toString();
				String time = tvTime.getText().toString();
				// Checks run in this order and only the first missing item is reported, so the
				// user fixes one field per tap.
				if(area==null){
					showToast("请选择报修区域");
				}else if(type==null){
					showToast("请选择报修类别");
				}else if(StringUtils.isEmpty(title)){
					showToast("请输入报修位置");
				}else if(StringUtils.isEmpty(context)){
					showToast("请输入报修内容");
				}else if(StringUtils.isEmpty(time)){
					showToast("请输入预约时间");
				}else if(username2.equals("987")){
					showToast("请先业主验证");
				}else{
					if(tvPhone.getText().toString().equals("13800000000")){
						tvPhone.getText().toString();
					}
					Log.e("phone", tvPhone.getText().toString());
					// Area and type are non-null here because the checks above passed; the
					// parameters go in the order room code, position, name, phone, type code,
					// description, customer code, estate id, area code, appointment text.
					DataManager.getInstance().requestForResult(RequestEnum.REPAIRSUBMIT, new RequestManager.OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode,Object data, Intent requestIntent) {
							// On success every input and both selections are cleared, so the next
							// report has to pick area, type and time again.
							if (resultCode == Activity.RESULT_OK) {
								etObj.setText("");
								etContext.setText("");
								tvTime.setText("");
								tvArea.setText("");
								area=null;
								tvType.setText("");
								type=null;
								showToast("提交报修成功");
			                } else {  
			                    // On failure the returned data is shown as the message text.
			                    showToast(StringUtils.nullStr(data));
			                }
						}
			        },RequestEnum.REPAIRSUBMIT.makeRequestParam(owner.getRoomCode(),title,tvName.getText().toString(),tvPhone.getText().toString(),type.getCode(),etContext.getText().toString(),owner.getCustCode(),owner.getEstateid(),area.getCode(),time));
				}
			}
		}); 		
		
	}
	
	private TextView tvWy;
	
	public void searchAndShowTypeWheelView(){
		// Fetches the type list only while no cached list exists; a non-OK reply leaves typeList
		// null, so the next tap asks again.
		if(typeList==null){
			DataManager.getInstance().requestForResult(RequestEnum.REPAIRTYPE, new RequestManager.OnGetDataResult() {
				@Override
				public void onRequestResult(RequestEnum requestToken, int resultCode,Object data, Intent requestIntent) {
					if (resultCode == Activity.RESULT_OK) {
						 JSONObject object=(JSONObject)data;
						    try {
						    	// Expects the reply shape business.list, an array of objects each
						    	// with "code" and "name" strings.
						    	JSONArray typeArray = object.getJSONObject("business").getJSONArray("list");
						    	typeList = new ArrayList<LnRepairType>();
						    	for(int k=0;k<typeArray.length();k++){
						    		LnRepairType t = new LnRepairType();
						    		JSONObject cjo = typeArray.getJSONObject(k);
						    		t.setCode(cjo.getString("code"));
						    		t.setName(cjo.getString("name"));
						    		typeList.add(t);
						    	}
						    	showTypeWheelView(typeList);
						    } catch (JSONException e) {
						   	e.printStackTrace();
						   }
	                } 
				}
	        },RequestEnum.REPAIRTYPE.makeRequestParam());
		}else{
			showTypeWheelView(typeList);
		}
	}
	
	public void showTypeWheelView(List<LnRepairType> typeList){
		InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mInputMethodManager.isAcceptingText() && getCurrentFocus()!=null) mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// The wheel is built from the list only on the first call; later calls show that same
		// wheel and ignore the list passed in.
		if(wvtype==null){
			initTypeWv(typeList);
		}
		wvtype.show();
	}
	private WheelView2 wvtype;
	public void initTypeWv(List<LnRepairType> typeList){
		List<WheelModel> modelList = new ArrayList<WheelModel>();
		WheelModel wm;	
		for(LnRepairType type : typeList){
			  wm = new WheelModel();
			  wm.setWheelCode(type.getCode());
			  wm.setWheelName(type.getName());
			  wm.setWheelObj(type);
			  modelList.add(wm);
		  }
		wvtype = new WheelView2(getRootView(),modelList,1) {
			@Override
			public void updateSecond(final WheelView second, int index) {}
			@Override
			public void clickOk(View v) {	
				// firstModel is the wheel's current selection and its wheel object is the
				// LnRepairType set in initTypeWv.
				PropertyRepairActivity.this.type = (LnRepairType)firstModel.getWheelObj();
				PropertyRepairActivity.this.tvType.setText(PropertyRepairActivity.this.type.getName());
			}
			@Override
			public void updateThird(final WheelView second, int index) {}
		};
	}
	
	public void searchAndShowAreaWheelView(){
		showAreaWheelView(areaList);
	}
	
	public void showAreaWheelView(List<LnRepairType> areaList){
		InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mInputMethodManager.isAcceptingText() && getCurrentFocus()!=null) mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		if(wvarea==null){
			// Built once from the fixed area list, then reused on every later tap.
			initAreaWv(areaList);
		}
		wvarea.show();
	}
	private WheelView2 wvarea;
	public void initAreaWv(List<LnRepairType> areaList){
		List<WheelModel> modelList = new ArrayList<WheelModel>();
		WheelModel wm;	
		for(LnRepairType area : areaList){
			  wm = new WheelModel();
			  wm.setWheelCode(area.getCode());
			  wm.setWheelName(area.getName());
			  wm.setWheelObj(area);
			  modelList.add(wm);
		  }
		wvarea = new WheelView2(getRootView(),modelList,1) {
			@Override
			public void updateSecond(final WheelView second, int index) {}
			@Override
			public void clickOk(View v) {	
				// The selected model carries the LnRepairType from areaList, so its code is what
				// submit later sends.
				PropertyRepairActivity.this.area= (LnRepairType)firstModel.getWheelObj();
				PropertyRepairActivity.this.tvArea.setText(PropertyRepairActivity.this.area.getName());
			}
			@Override
			public void updateThird(final WheelView second, int index) {}
		};
	}
	
	public void showEstimatedTimeWheelView(){
		InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mInputMethodManager.isAcceptingText() && getCurrentFocus()!=null) mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		if(wvEstimatedTime==null){
			initEstimatedTimeWv();
		}
		wvEstimatedTime.show();
	}
	
	
	private WheelView2 wvEstimatedTime;
	public void initEstimatedTimeWv(){
		List<WheelModel> modelList = new ArrayList<WheelModel>();
		Calendar cal=Calendar.getInstance(); 
		String weekDays[] = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		
		// Calendar is lenient, so adding 4 to HOUR carries past noon or midnight into the next
		// half-day or day; the earliest offered slot is four hours from now.
		cal.set(Calendar.HOUR, cal.get(Calendar.HOUR)+4);
		// From minute 45 no quarter of this hour is left: start at the next hour (60 carries over).
		if(cal.get(Calendar.MINUTE)>=45) cal.set(Calendar.MINUTE, 60);
		WheelModel wm;
		// The first day entry keeps the shifted start hour and minute, in 24-hour form, which
		// limits the first hour and minute wheels.
		TimeModel timeMode = new TimeModel();
		timeMode.setYear(cal.get(Calendar.YEAR));
		timeMode.setMonth(cal.get(Calendar.MONTH)+1);
		timeMode.setDate(cal.get(Calendar.DATE));
		timeMode.setWeek(cal.get(Calendar.DAY_OF_WEEK));
		timeMode.setHour(cal.get(Calendar.HOUR_OF_DAY));
		timeMode.setMins(cal.get(Calendar.MINUTE));
		
		wm = new WheelModel();
		// DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 gives indexes 0 to 6 into weekDays.
		int w = cal.get(Calendar.DAY_OF_WEEK)-1;
		wm.setWheelName(new StringBuilder().append(timeMode.getMonth()).append("月").append(timeMode.getDate()).append("日 ").append(weekDays[w]).toString());
		wm.setWheelObj(timeMode);
		modelList.add(wm);
		
		// Adds 90 more days after the start day, 91 entries in all; the lenient DATE set rolls
		// into the next month or year as needed.
		for(int i=0;i<90;i++){
			cal.set(Calendar.DATE, cal.get(Calendar.DATE)+1);
			TimeModel timeMode1 = new TimeModel();
			timeMode1.setYear(cal.get(Calendar.YEAR));
			timeMode1.setMonth(cal.get(Calendar.MONTH)+1);
			timeMode1.setDate(cal.get(Calendar.DATE));
			timeMode1.setWeek(cal.get(Calendar.DAY_OF_WEEK));
			timeMode1.setHour(cal.get(Calendar.HOUR));
			timeMode1.setMins(cal.get(Calendar.MINUTE));

			w = cal.get(Calendar.DAY_OF_WEEK)-1;
			if(w<0) w = 0;
			wm = new WheelModel();
			wm.setWheelName(new StringBuilder().append(timeMode1.getMonth()).append("月").append(timeMode1.getDate()).append("日 ").append(weekDays[w]).toString());
			wm.setWheelObj(timeMode1);
			modelList.add(wm);
		}
		
		
		wvEstimatedTime = new WheelView2(getRootView(),modelList,3,2,1,1) {
			@Override
			public void updateSecond(final WheelView second, int index) {
				firstModel = firstList.get(index);
				
				List<WheelModel> hourList = new ArrayList<WheelModel>();
				WheelModel wm;
				
				int i = 0;
				// Only the first day starts at the start hour; every later day offers hours 00 to
				// 23.
				if(index==0){
					i = ((TimeModel)firstModel.getWheelObj()).getHour();
				}
				
				for(;i<24;i++){
					wm = new WheelModel();
					// Pads single digits so hours read as two digits, e.g. 7 becomes "07", which
					// the "HH:mm" parse in clickOk accepts.
					if(i<10){
						wm.setWheelName("0"+i);
					}else{
						wm.setWheelName(new StringBuilder().append(i).toString());
					}
					hourList.add(wm);
				}
				
				ArrayWheelAdapter<WheelModel> adapter = new ArrayWheelAdapter<WheelModel>(second.getContext(), hourList.toArray(new WheelModel[hourList.size()]));
				adapter.setTextSize(18);
				
				second.setViewAdapter(adapter);
				second.requestLayout();
				// The new list replaces secondList, the wheel returns to its first hour, and the
				// minute wheel is rebuilt for that hour, so day, hour and minute stay consistent.
				secondList = hourList;
				second.setCurrentItem(0);
				secondModel = secondList.get(0);
				updateThird(thirdView,0);
			}
			@Override
			public void clickOk(View v) {		
				TimeModel tm = (TimeModel)firstModel.getWheelObj();
				// predictDate becomes "yyyy-MM-dd" with two-digit month and day from the chosen
				// day's TimeModel.
				predictDate = new StringBuilder().append(tm.getYear()).append("-").append(StringUtils.getTwoNums(tm.getMonth())).append("-").append(StringUtils.getTwoNums(tm.getDate())).toString();
				String time = new StringBuilder().append(secondModel.getWheelName()).append(":").append(thirdModel.getWheelName()).toString();
				
				// The slot is fifteen minutes long: choosing 14:45 parses that time, adds 15
				// minutes to get 15:00 and shows "14:45-15:00"; Date carries the overflow, so
				// 23:45 ends at 00:00.
				Date date1 = DateUtils.getStrDate(new StringBuilder().append(predictDate).append(" ").append(time).toString(),"yyyy-MM-dd HH:mm");
				date1.setMinutes(date1.getMinutes()+15);
				predictTime = new StringBuilder().append(time).append("-").append(StringUtils.getTwoNums(date1.getHours())).append(":").append(StringUtils.getTwoNums(date1.getMinutes())).toString();
				tvTime.setText(new StringBuilder().append(predictDate).append(" ").append(predictTime).toString());
			}
			@Override
			public void updateThird(final WheelView third, int index) {
				secondModel = secondList.get(index);
				// Minutes are limited only on the first day's first hour; every other hour offers
				// 00, 15, 30 and 45.
				WheelModel fmodel = firstList.get(0);
				
				int i = 0;
				if(fmodel.getWheelName().equals(firstModel.getWheelName()) && index==0){
					// Rounds up to the next quarter after the start minute: 20 gives (1+1)*15 = 30
					// and 44 gives 45. Because minutes of 45 and above were moved to the next
					// hour, the start minute is below 45, so the list is never empty; a start
					// minute of 0 gives 15.
					i = (((TimeModel)firstModel.getWheelObj()).getMins()/15+1)*15;
				}
				
				List<WheelModel> minuteList = new ArrayList<WheelModel>();
				WheelModel wm;
				
				for(;i<60;i=i+15){
					wm = new WheelModel();
					if(i<10){
						wm.setWheelName("0"+i);
					}else{
						wm.setWheelName(new StringBuilder().append(i).toString());
					}
					minuteList.add(wm);
				}
				
				ArrayWheelAdapter<WheelModel> adapter = new ArrayWheelAdapter<WheelModel>(third.getContext(), minuteList.toArray(new WheelModel[minuteList.size()]));
				adapter.setTextSize(18);
				
				third.setViewAdapter(adapter);
				third.requestLayout();
				// Kept so clickOk can read the chosen minute from thirdModel.
				thirdList = minuteList;
				third.setCurrentItem(0);
				thirdModel = thirdList.get(0);
			}
		};
		
	}
	
	
	/**
	 * Filled by the time picker's clickOk as "yyyy-MM-dd" and "HH:mm-HH:mm"; submit reads the
	 * combined text from tvTime, not these fields.
	 */
	public String predictDate;    //预约时间
	public String predictTime;
	
}
