/*
 * Lets the user pick or add a smart-home gateway and then opens FirstActivity. onCreate runs
 * initTitleBar and then initTitleButtonEvent, and only for one stored username does it log in
 * automatically. That login fetches the gateway list and adds one clickable row per gateway to
 * gatewayList. Clicking a row logs into that gateway; on success it saves a flag, records the
 * gateway with ServiceUtil, opens FirstActivity and finishes. A scanned QR serial comes back
 * through onActivityResult, is added with serviceAddGateway, and on success reloadGatewayListData
 * rebuilds the rows with the same login and list flow.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qr_codescan.MipcaActivityCapture;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.quanelix.vovo.sdk.smart.Gateway;
import com.quanelix.vovo.sdk.smart.MobileTransfer;
import com.utils.ServiceUtil;

import java.util.List;

/**
 * 验证网关信息
 */
public class VerifyGatewayActivity extends Activity implements MobileTransfer {

	/**
	 * Request code that onActivityResult matches to recognise the scanner's result.
	 */
	private static final int SCANNING_REQUEST_CODE = 1;
	private EditText text_gateway_serial;
	private Button btn_gateway_verify;
	private LayoutInflater layoutInflater;
	private Button btn_gateway_scan;
	/**
	 * Latest list from serviceGatewayList, replaced on every fetch; row click handlers read
	 * gateways from it.
	 */
	private List<Gateway> gatewayListData;
	/**
	 * Container that receives one inflated row per gateway; it is looked up in initTitleBar.
	 */
	private LinearLayout gatewayList;
	private ImageView title_left_img;
	private TextView title_center_text, title_right_text;
	private GoogleApiClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_gateway);
			// Must be set before any list callback runs, because each row is inflated with this
			// inflater.
			layoutInflater = LayoutInflater.from(this);
			// initTitleBar must come first, since initTitleButtonEvent attaches listeners to the
			// views it looks up.
			initTitleBar();
			initTitleButtonEvent();
			// Automatic login runs only when the stored username is exactly "10000000000"; with no
			// stored name the default "nook" sends control to the else branch.
			String nameString = getSharedPreferences("sett", 0).getString("username", "nook");
			Log.e("device_type", "device_type" + nameString);
			if(nameString.equals("10000000000")){
			// 登陆
			String text = System.getProperty("smart.user", "test");
			String text2 = System.getProperty("smart.password", "test");
			ServiceUtil.serviceUserLogin(VerifyGatewayActivity.this, text, text2,
					new ServiceUtil.ServiceResultListener() {				
						@Override
						public void result(Object[] t) {
							// The first result element is the status code; both 0 and -3 lead on
							// to the gateway list.
							Integer[] ts = new Integer[] { (Integer) t[0] };
							
							// 登录成功且显示所有可用网关
							if (ts[0] == 0 || ts[0] == -3) {								
							ServiceUtil.serviceGatewayList(VerifyGatewayActivity.this,
									new ServiceUtil.ServiceResultListener() {										
										@SuppressWarnings("unchecked")
										@Override
										public void result(Object[] t) {
											// The first element carries the list; a null or empty
											// list leaves the container untouched.
											gatewayListData = (List<Gateway>) t[0];
											
											if (gatewayListData == null
													|| gatewayListData.size() <= 0) {
												return;
											}
												// 启用LinearLayout显示可用网关
												for (int i = 0; i < gatewayListData
														.size(); i++) {
													View view = layoutInflater
															.inflate(
																	R.layout.layout_gateway_list,
																	null);
													TextView lable = (TextView) view
															.findViewById(R.id.item_lable);
													// The row position is kept as a string, and the
													// login result later parses it back to pick the same
													// gateway from gatewayListData.
													final String idex = String.valueOf(i);
													lable.setText(gatewayListData
															.get(i)
															.getSerial()
															+ " : ");
													TextView value = (TextView) view
															.findViewById(R.id.item_value);
													value.setText(gatewayListData
															.get(i).getTitle());
													// The Gateway is stored as the row's tag so that the
													// click handler reads it from the clicked view.
													view.setTag(gatewayListData.get(i));
													view.setOnClickListener(new View.OnClickListener() {
														
														@Override
														public void onClick(View v) {
															ServiceUtil.serviceLoginGateway(VerifyGatewayActivity.this, (Gateway) v.getTag(), new ServiceUtil.ServiceResultListener() {
																@Override
																public void result(Object[] t) {
																	Integer[] ts = new Integer[] { (Integer) t[0] };
																	// 登录成功
																	if (ts[0] == 0 || ts[0] == -3) {
																		// commit() writes the "login_cg" flag synchronously
																		// before FirstActivity starts.
																		getSharedPreferences("setting", 0).edit().putString("login_cg", "998877").commit();
																		Intent intent = new Intent(VerifyGatewayActivity.this, FirstActivity.class);
																		startActivity(intent);
																		VerifyGatewayActivity.this.finish();
																		// finish() only schedules this activity's
																		// destruction, so the gateway is still recorded
																		// after the call.
																		ServiceUtil.setGateway(gatewayListData.get(Integer.parseInt(idex)));
																	}																	
																}
															});
														}
													});
													gatewayList.addView(view);
												}
												// Requests a redraw once all rows have been added.
												gatewayList.invalidate();
										}
									});

							}

						}
					});

			}else if (gatewayList != null) {
				// For any other user, no list is fetched and any existing rows are cleared.
				gatewayList.removeAllViews();
			}

		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	/**
	 * Looks up the title bar and form views, sets the title text and hides the right-hand title
	 * text.
	 */
	private void initTitleBar() {
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("验证网关");
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setVisibility(View.INVISIBLE);

		btn_gateway_scan = (Button) findViewById(R.id.btn_gateway_scan);
		text_gateway_serial = (EditText) findViewById(R.id.text_gateway_serial);
		gatewayList = (LinearLayout) findViewById(R.id.gatewayList);
		btn_gateway_verify = (Button) findViewById(R.id.btn_gateway_verify);
	}

	/**
	 * Wires the back image to finish(), both scan buttons to the QR scanner, and the verify button
	 * to a placeholder toast.
	 */
	private void initTitleButtonEvent() {

		title_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_gateway_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 创建一个Intent
				Intent intent = new Intent();
				// 将Intent设置给启动一个Activity类
				intent.setClass(VerifyGatewayActivity.this,
						MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNING_REQUEST_CODE);
			}
		});

		btn_gateway_verify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String myTextString = text_gateway_serial.getText().toString();
				Toast.makeText(VerifyGatewayActivity.this, "敬请期待",
						Toast.LENGTH_LONG).show();
			}
		});

		btn_gateway_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VerifyGatewayActivity.this,
						MipcaActivityCapture.class);
				// The scanner returns its serial under the "result" extra, which onActivityResult
				// reads.
				startActivityForResult(intent, SCANNING_REQUEST_CODE);
			}
		});

	}

	/**
	 * Called after a gateway is added, so that the new gateway shows up as a row.
	 */
	private void reloadGatewayListData() {
		// 登陆
		String text = System.getProperty("smart.user", "test");
		String text2 = System.getProperty("smart.password", "test");
		ServiceUtil.serviceUserLogin(VerifyGatewayActivity.this, text, text2,
				new ServiceUtil.ServiceResultListener() {

					@Override
					public void result(Object[] t) {
						// The rows are cleared before the status is checked, so a failed login
						// leaves the list empty.
						gatewayList.removeAllViews();
						Integer[] ts = new Integer[] { (Integer) t[0] };
						
						// 登录成功且显示所有可用网关
						if (ts[0] == 0 || ts[0] == -3) {							
							ServiceUtil.serviceGatewayList(VerifyGatewayActivity.this,
									new ServiceUtil.ServiceResultListener() {
										
										@SuppressWarnings("unchecked")
										@Override
										public void result(Object[] t) {
											gatewayListData = (List<Gateway>) t[0];
											if (gatewayListData == null
													|| gatewayListData.size() <= 0) {
												return;
											}
												// 启用LinearLayout显示可用网关
												for (int i = 0; i < gatewayListData
														.size(); i++) {
													View view = layoutInflater
															.inflate(
																	R.layout.layout_gateway_list,
																	null);
													TextView lable = (TextView) view
															.findViewById(R.id.item_lable);
													final String idex = String.valueOf(i);
													lable.setText(gatewayListData
															.get(i)
															.getSerial()
															+ " : ");
													TextView value = (TextView) view
															.findViewById(R.id.item_value);
													value.setText(gatewayListData
															.get(i).getTitle());
													view.setOnClickListener(new View.OnClickListener() {
														
														@Override
														public void onClick(View v) {
															// Here the gateway is taken by index from
															// gatewayListData at click time rather than from a
															// view tag.
															ServiceUtil.serviceLoginGateway(VerifyGatewayActivity.this, gatewayListData.get(Integer.parseInt(idex)), new ServiceUtil.ServiceResultListener() {
																
																@Override
																public void result(Object[] t) {
																	
																	Integer[] ts = new Integer[] { (Integer) t[0] };
																	// 登录成功
																	if (ts[0] == 0 || ts[0] == -3) {
																		getSharedPreferences("setting", 0).edit().putString("login_cg", "998877").commit();
																		// In this path the gateway is recorded before
																		// FirstActivity is started.
																		ServiceUtil.setGateway(gatewayListData.get(Integer.parseInt(idex)));
																		Intent intent = new Intent(VerifyGatewayActivity.this, FirstActivity.class);
																		startActivity(intent);
																		VerifyGatewayActivity.this.finish();
																	}
																	
																}
															});
														}
													});
													gatewayList.addView(view);
												}
												gatewayList.invalidate();
										}
									});

							}

					}
				});

	}

	/*
	 * 处理二维码扫描结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// The extras are read only when the result is RESULT_OK.
				Bundle bundle = data.getExtras();
				// 显示扫描到的内容
				text_gateway_serial.setText(bundle.getString("result"));
				String gwSerial = bundle.getString("result");
				// The text field has already been filled by this point, so a null or empty serial
				// only skips the add request.
				if (gwSerial == null || gwSerial.equals("")) {// 扫描内容为空
					return;
				}
				ServiceUtil.serviceAddGateway(this, gwSerial,
						new ServiceUtil.ServiceResultListener() {
							@Override
							public void result(Object[] t) {
								// The status is parsed from its string form, and only 0 counts as
								// success here, while the login paths also accept -3.
								if (Integer.parseInt(t[0].toString()) == 0) {
									Toast.makeText(VerifyGatewayActivity.this,
											"添加网关成功", Toast.LENGTH_LONG).show();
									reloadGatewayListData();
								} else {
									Toast.makeText(VerifyGatewayActivity.this,
											"添加网关失败", Toast.LENGTH_LONG).show();
								}

							}
						});
			}
			break;

		default:
			break;
		}
	}

}
