/*
 * Lets a user file a complaint for the owner passed in the intent under "owner", whose floor,
 * name, phone and address fill the read-only fields. Complaint categories are fetched from the
 * server on the first tap of the category row, cached in typeList and shown in a wheel that is
 * built once and reused. The wheel's OK button sets type, and the submit button checks type,
 * title, content and owner verification before sending COMPLAINTSSUBMIT. A successful submit
 * clears the inputs and type, and the title-bar button opens the complaint history for the same
 * owner.
 */
package com.ln.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnComplaintsType;
import com.ln.model.LnOwner;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.model.WheelModel;
import com.util.widget.ClearEditText;
import com.util.widget.WheelView2;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉
 */
public class PropertyComplaintsActivity extends BaseActivity  {
	/**
	 * tvName and tvPhone hold the owner's name and phone, and their text is sent with the
	 * complaint.
	 */
	private TextView tvWy,tvType,tvName,tvPhone,tvAddress;
	private ClearEditText etObj,etContext;
	private WheelView2 wvType;
	/**
	 * Null until the wheel's OK button is pressed, and reset to null after a successful submit;
	 * submit is refused while it is null.
	 */
	private LnComplaintsType type;
	/**
	 * Stays null until the category request first succeeds, so a failed request is retried on the
	 * next tap of the category row.
	 */
	private List<LnComplaintsType> typeList;
	private LnOwner owner;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_complaints);
		initBack(R.id.property_complaints_back);
		
		tvWy = (TextView)findViewById(R.id.property_complaints_tv_wy);
		tvType = (TextView)findViewById(R.id.property_complaints_tv_type);
		tvName = (TextView)findViewById(R.id.property_complaints_tv_name);
		tvPhone = (TextView)findViewById(R.id.property_complaints_tv_phone);
		tvAddress = (TextView)findViewById(R.id.property_complaints_tv_address);
		etObj = (ClearEditText)findViewById(R.id.property_complaints_et_obj);
		etContext = (ClearEditText)findViewById(R.id.property_complaints_et_context);
		
		// The caller must supply a non-null owner; the lines below call it directly.
		owner = (LnOwner)getIntent().getSerializableExtra("owner");
		tvWy.setText(owner.getFloorName());
		tvName.setText(owner.getCustName());
		tvPhone.setText(owner.getPhone());
		tvAddress.setText(owner.getName());
		// The preference is read only here, during initView, so a later change to "username" is
		// not seen until the screen is created again.
		SharedPreferences settings = getSharedPreferences("sett", MODE_PRIVATE);
		findViewById(R.id.property_complaints_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//自动隐藏软键盘
				InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				// Only hides the keyboard when the input method is active, then closes the screen.
				if (imm.isActive()) {  
				    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				PropertyComplaintsActivity.this.finish();
			}
		});
		findViewById(R.id.property_complaints_tv_title_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the same owner on, because the list screen builds its request from the
				// owner's customer code and estate id.
				Intent intent = IntentUtil.getOpenClearTopIntent(PropertyComplaintsActivity.this, PropertyComplaintsListActivity.class);
				intent.putExtra("owner", owner);
				startActivity(intent);
			}
		});
		findViewById(R.id.property_complaints_rl_type).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				searchAndShowTypeWheelView();
			}
		});
		// "987" is the default used when no username is stored, and the submit check at the later
		// branch treats it as "owner not verified".
		final String username = settings.getString("username", "987");
		findViewById(R.id.property_complaints_tv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String title = etObj.getText().toString();
				String context = etContext.getText().toString();
				// Checks run in a fixed order and only the first failing one shows a toast:
				// category, then title, then content, then verification.
				if (type == null) {
					PropertyComplaintsActivity.this.showToast("请选择投诉类别");
				} else if (StringUtils.isEmpty(title)) {
					PropertyComplaintsActivity.this.showToast("请输入投诉标题");
				} else if (StringUtils.isEmpty(context)) {
					PropertyComplaintsActivity.this.showToast("请输入投诉内容");
				} else if (username.equals("987")) {
					PropertyComplaintsActivity.this.showToast("请先业主验证");
				} else {
					// Sends, in order: room code, title, name, phone, category code, content,
					// customer code and estate id. The content is read again from etContext here,
					// not taken from the local variable.
					DataManager.getInstance().requestForResult(RequestEnum.COMPLAINTSSUBMIT, new RequestManager.OnGetDataResult() {
						
						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode,
								Object data, Intent requestIntent) {
							// On success the visible inputs and the chosen type are cleared, so a
							// second submit needs a category picked again.
							if(resultCode == RESULT_OK){ 
								tvType.setText("");
								type = null;
								etObj.setText("");
								etContext.setText("");
								PropertyComplaintsActivity.this.showToast("提交投诉成功");
							} else {
								PropertyComplaintsActivity.this.showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.COMPLAINTSSUBMIT.makeRequestParam(owner.getRoomCode(),
							title, tvName.getText().toString(), tvPhone.getText().toString(), type.getCode(),
							etContext.getText().toString(), owner.getCustCode(), owner.getEstateid()));
				}
			}
		});
	}
	
	/**
	 * Fetches categories once and then reuses the cached list. An error result shows the server
	 * message as a toast, and nothing is cached.
	 */
	public void searchAndShowTypeWheelView() {
		if (typeList == null) {
			DataManager.getInstance().requestForResult(RequestEnum.COMPLAINTSTYPE, new RequestManager.OnGetDataResult() {
				
				@Override
				public void onRequestResult(RequestEnum requestToken, int resultCode,
						Object data, Intent requestIntent) {
					if(resultCode == RESULT_OK){ 
						JSONObject object = (JSONObject) data;
						try {
							JSONArray typeArray = object.getJSONObject("business").getJSONArray("list");
							LnComplaintsType item;
				            JSONObject cjo;
				            List<LnComplaintsType> typeList = new ArrayList<LnComplaintsType>();
							// The list is cached before it is filled. If a JSONException stops
							// parsing partway, the items added so far stay cached, no wheel is
							// shown, and later taps skip the request.
							PropertyComplaintsActivity.this.typeList = typeList;
							for (int k = 0; k < typeArray.length(); ++k) {
				                item = new LnComplaintsType();
				                cjo = typeArray.getJSONObject(k);
				                item.setCode(cjo.getString("code"));
				                item.setName(cjo.getString("name"));
				                typeList.add(item);
							}
							// Each array element must have "code" and "name"; a missing key raises
							// JSONException, which is only printed.
							PropertyComplaintsActivity.this.showTypeWheelView(typeList);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						PropertyComplaintsActivity.this.showToast(StringUtils.nullStr(data));
					}
				}
			}, RequestEnum.COMPLAINTSTYPE.makeRequestParam());
		} else {
			showTypeWheelView(typeList);
		}
	}

	/** 选择投诉类别 */
	public void showTypeWheelView(List<LnComplaintsType> typeList) {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isAcceptingText()
				&& getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (wvType == null) {
			initTypeWv(typeList);
		}
		wvType.show();
	}
	
	/**
	 * Wraps each category in a WheelModel, keeping the category object itself via setWheelObj so
	 * the OK handler can get it back. Only clickOk does any work; the second and third column
	 * callbacks are empty.
	 */
	public void initTypeWv(List<LnComplaintsType> typeList) {
		List<WheelModel> modelList = new ArrayList<WheelModel>();
		for (LnComplaintsType item : typeList) {
			WheelModel wm = new WheelModel();
			wm.setWheelCode(item.getCode());
			wm.setWheelName(item.getName());
			wm.setWheelObj(item);
			modelList.add(wm);
		}
		wvType = new WheelView2(getRootView(),modelList,1) {
			@Override
			public void updateThird(WheelView second, int index) {
			}
			
			@Override
			public void updateSecond(WheelView second, int index) {
			}

			@Override
			public void clickOk(View v) {
				// Reads back the LnComplaintsType that was stored with setWheelObj and shows its
				// name in the category row.
				type = (LnComplaintsType) firstModel.getWheelObj();
				tvType.setText(type.getName());
			}
		};
	}
}
