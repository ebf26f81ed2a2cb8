/*
 * Shows one property listing passed in as the serialized "floor" extra. It fills the header fields
 * at once and loads the rest through four asynchronous requests started from initView: refreshImg
 * (via initImg) builds the swipeable image banner and its type tabs, refreshFloor fills the detail
 * text views, and refreshHxt and refreshYbj each add a row of thumbnails. Every request callback
 * acts only on RESULT_OK and parses a "business" object from the JSON reply. The banner pages, the
 * floorList field and the tabs in llImgType are kept in step, and selImg relies on that to update
 * the page counter, the description and the highlighted tab. A touch listener on the scroll view
 * switches the image area between a centered mode with tabs and a compact mode with a back image.
 */
package com.ln.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.common.MenuFloor;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloor;
import com.ln.model.LnFloorInfo;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.img.ImgUtils;
import com.util.intent.IntentUtil;
import com.util.viewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FloorInfoDetailActivity extends BaseActivity {

	private TextView tvName;
	private TextView tvBuy;
	private TextView tvAddress;
	private TextView tvOpenTime;
	private TextView tvCacl;
	private LinearLayout llPhone;
	private TextView tvPhone;
	private TextView tvMore;
	private LinearLayout llMore;

	private TextView tvBuilding;
	private TextView tvPropertyYear;
	private TextView tvDecoration;
	private TextView tvVolume;
	private TextView tvGreeting;
	private TextView tvDoor;
	private TextView tvFloor;
	private TextView tvPropertyMoney;
	private TextView tvPropertyCompany;
	private TextView tvCar;
	private TextView tvSubmitTime;
	private TextView tvSchool;
	private TextView tvBus;
	private TextView tvSpeed;

	private TextView tvBuyDesc;
	private TextView tvDesc;

	private ImageView ivImg;
	private CycleViewPager cvpbnner;
	private TextView tvImgIndex;
	private LinearLayout llImgType;
	private TextView tvImgDesc;
	private ScrollView sv;
	private LinearLayout llImg;
	private TextView tvImgTop;
	private TextView tvImgBottom;
	private boolean showFlag = false;

	/**
	 * Height of each spacer above and below the image area, set by the scroll view's touch
	 * listener to half the space llImg leaves free; CountDown also reads it.
	 */
	private int caclheight = 0;

	private LayoutInflater inflater;

	private LnFloor floor;

	/**
	 * Banner page models in page order: index 0 is the floor's cover entry and each later entry
	 * matches the banner view at the same index, so a pager position maps straight to its entry.
	 */
	private List<LnFloorInfo> floorList = new ArrayList<LnFloorInfo>();

	/**
	 * Runs for 5000 ms in 1000 ms steps, driving the spacer height updates in CountDown.
	 */
	private CountDownTimer countDown = new CountDown(5000, 1000);

	private LinearLayout llYbj;
	private LinearLayout llHxt;

	@Override
	public void initView() {
		setContentView(R.layout.activity_floor_info_detail);
		inflater = LayoutInflater.from(this);
		// The extra must be present, since the floor's name, flag, image and code are read from it
		// below and by every request.
		floor = (LnFloor) getIntent().getSerializableExtra("floor");

		tvName = (TextView) findViewById(R.id.floor_info_detail_tv_name);
		tvBuy = (TextView) findViewById(R.id.floor_info_detail_tv_buy);
		tvAddress = (TextView) findViewById(R.id.floor_info_detail_tv_address);
		tvOpenTime = (TextView) findViewById(R.id.floor_info_detail_tv_opentime);
		tvCacl = (TextView) findViewById(R.id.floor_info_detail_tv_cacl);
		tvCacl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(
						FloorInfoDetailActivity.this, LoanActivity.class);
				startActivity(intent);
			}
		});
		llPhone = (LinearLayout) findViewById(R.id.floor_info_detail_ll_phone);
		llPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials whatever tvPhone currently shows, which is the tel value once refreshFloor
				// has succeeded; tvPhone is assigned just below, before any click can arrive.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + tvPhone.getText()));
				startActivity(intent);
			}
		});
		tvPhone = (TextView) findViewById(R.id.floor_info_detail_tv_phone);

		tvMore = (TextView) findViewById(R.id.floor_info_detail_tv_more);
		tvMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label text is the toggle state: while it reads the first label the extra
				// details in llMore are hidden, and each tap swaps both the label and the
				// visibility.
				if ("更多信息".equals(tvMore.getText())) {
					tvMore.setText("收起");
					llMore.setVisibility(View.VISIBLE);
				} else {
					tvMore.setText("更多信息");
					llMore.setVisibility(View.GONE);
				}
			}
		});
		llMore = (LinearLayout) findViewById(R.id.floor_info_detail_ll_more);

		tvBuilding = (TextView) findViewById(R.id.floor_info_detail_tv_building);
		tvPropertyYear = (TextView) findViewById(R.id.floor_info_detail_tv_property_year);
		tvDecoration = (TextView) findViewById(R.id.floor_info_detail_tv_decoration);
		tvVolume = (TextView) findViewById(R.id.floor_info_detail_tv_volume);
		tvGreeting = (TextView) findViewById(R.id.floor_info_detail_tv_greeting);
		tvDoor = (TextView) findViewById(R.id.floor_info_detail_tv_door);
		tvFloor = (TextView) findViewById(R.id.floor_info_detail_tv_floor);
		tvPropertyMoney = (TextView) findViewById(R.id.floor_info_detail_tv_property_money);
		tvPropertyCompany = (TextView) findViewById(R.id.floor_info_detail_tv_property_company);
		tvCar = (TextView) findViewById(R.id.floor_info_detail_tv_car);
		tvSubmitTime = (TextView) findViewById(R.id.floor_info_detail_tv_submit_time);
		tvSchool = (TextView) findViewById(R.id.floor_info_detail_tv_school);
		tvBus = (TextView) findViewById(R.id.floor_info_detail_tv_bus);
		tvSpeed = (TextView) findViewById(R.id.floor_info_detail_tv_speed);
		tvBuyDesc = (TextView) findViewById(R.id.floor_info_detail_tv_buy_desc);
		tvDesc = (TextView) findViewById(R.id.floor_info_detail_tv_desc);

		tvName.setText(floor.getName());
		// Only a flag of exactly "1" selects the first status label; any other value, null
		// included, selects the second.
		tvBuy.setText("1".equals(floor.getFlagBuy()) ? "在售" : "非在售");
		tvOpenTime.setText(floor.getOpenTime());

		llYbj = (LinearLayout) findViewById(R.id.floor_info_detail_ll_ybj);
		llHxt = (LinearLayout) findViewById(R.id.floor_info_detail_ll_hxt);

		// initImg must run first because it looks up the banner and image-area views that
		// refreshImg's callback and selImg use.
		initImg();

		// The three requests below are independent, and their callbacks may arrive in any order;
		// each one writes only to its own views.
		refreshFloor();

		refreshHxt();

		refreshYbj();
	}

	/**
	 * Requests this floor's type "1" entries and appends one thumbnail per entry to llHxt. A tap
	 * opens ApartmentActivity with the floor and the tapped entry. Views are appended without
	 * clearing llHxt, so each call adds another set.
	 */
	public void refreshHxt() {
		DataManager.getInstance().requestForResult(RequestEnum.FLOOR_INFO,
				new RequestManager.OnGetDataResult() {

					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {
						// Only RESULT_OK counts as success. Any other code leaves the views untouched.
						if (resultCode == RESULT_OK) {
							JSONObject object = (JSONObject) data;
							try {
								JSONObject jobj = object
										.getJSONObject("business");
								JSONArray infoArray = jobj.getJSONArray("list");
								// This local list shadows the field of the same name, so these
								// entries never reach the banner's floorList.
								List<LnFloorInfo> floorList = new ArrayList<LnFloorInfo>();
								for (int k = 0; k < infoArray.length(); k++) {
									LnFloorInfo item = new LnFloorInfo();
									JSONObject cjo = infoArray.getJSONObject(k);
									// getString throws JSONException when a key is missing, which
									// ends the loop; thumbnails already added for earlier entries
									// stay in place.
									item.setCode(cjo.getString("code"));
									item.setName(cjo.getString("name"));
									item.setImg(cjo.getString("img"));
									item.setSize(cjo.getString("size"));
									item.setTel(cjo.getString("tel"));
									item.setLegend(cjo.getString("legend"));
									item.setDetail(cjo.getString("detail"));
									item.setLook(cjo.getString("look"));
									item.setTrait(cjo.getString("trait"));

									View view = inflater.inflate(
											R.layout.item_hxt, llHxt, false);
									// The tag carries the entry to the click handler, which reads
									// it back from the view instead of capturing the loop
									// variable.
									view.setTag(item);
									ImageView iv = (ImageView) view
											.findViewById(R.id.item_hxt_iv);
									TextView tvName = (TextView) view
											.findViewById(R.id.item_hxt_tv);
									tvName.setText(item.getName());
									ImgUtils.setImageView(iv, item.getImg());
									view.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = IntentUtil
													.getOpenClearTopIntent(
															FloorInfoDetailActivity.this,
															ApartmentActivity.class);
											// Passes this.floor as it is at tap time, so it
											// includes the detail fields only if refreshFloor has
											// already filled them.
											intent.putExtra("floor", FloorInfoDetailActivity.this.floor);
											intent.putExtra(
													"info",
													(LnFloorInfo) v.getTag());
											startActivity(intent);
										}
									});
									llHxt.addView(view);
									floorList.add(item);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				}, RequestEnum.FLOOR_INFO.makeRequestParam(floor.getCode(), "1"));
	}

	/**
	 * Works like refreshHxt, but for type "2" entries placed in llYbj, and these thumbnails get no
	 * click handler.
	 */
	public void refreshYbj() {
		DataManager.getInstance().requestForResult(RequestEnum.FLOOR_INFO,
				new RequestManager.OnGetDataResult() {

					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {
						if (resultCode == RESULT_OK) {
							JSONObject object = (JSONObject) data;
							try {
								JSONObject jobj = object
										.getJSONObject("business");
								JSONArray infoArray = jobj.getJSONArray("list");
								List<LnFloorInfo> floorList = new ArrayList<LnFloorInfo>();
								for (int k = 0; k < infoArray.length(); k++) {
									LnFloorInfo item = new LnFloorInfo();
									JSONObject cjo = infoArray.getJSONObject(k);
									item.setCode(cjo.getString("code"));
									item.setName(cjo.getString("name"));
									item.setImg(cjo.getString("img"));
									item.setSize(cjo.getString("size"));
									item.setTel(cjo.getString("tel"));
									item.setLegend(cjo.getString("legend"));
									item.setDetail(cjo.getString("detail"));
									item.setLook(cjo.getString("look"));
									item.setTrait(cjo.getString("trait"));

									View view = inflater.inflate(
											R.layout.item_hxt, llYbj, false);
									view.setTag(item);
									ImageView iv = (ImageView) view
											.findViewById(R.id.item_hxt_iv);
									TextView tvName = (TextView) view
											.findViewById(R.id.item_hxt_tv);
									tvName.setText(item.getName());
									ImgUtils.setImageView(iv, item.getImg());
									llYbj.addView(view);
									floorList.add(item);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, RequestEnum.FLOOR_INFO.makeRequestParam(floor.getCode(), "2"));
	}

	/**
	 * Fetches this floor's details, copies them into the floor object, then shows them. All
	 * setters run before any setText, so a missing key throws during copying, leaving every detail
	 * view unchanged while some floor fields are already updated.
	 */
	public void refreshFloor() {
		DataManager.getInstance().requestForResult(
				RequestEnum.FLOOR_DETAIL, new RequestManager.OnGetDataResult() {

					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {
						if (resultCode == RESULT_OK) {
							JSONObject object = (JSONObject) data;
							try {
								JSONObject cjo = object
										.getJSONObject("business");
								floor.setFloorTel(cjo.getString("tel"));
								floor.setDescBuilding(cjo
										.getString("descbuilding"));
								floor.setDescPropertyYear(cjo
										.getString("descpropertyyear"));
								floor.setDescDecoration(cjo
										.getString("descdecoration"));
								floor.setDescVolume(cjo.getString("descvolume"));
								floor.setDescGreening(cjo
										.getString("descgreening"));
								floor.setDescDoor(cjo.getString("descdoor"));
								floor.setDescFloor(cjo.getString("descfloor"));
								floor.setDescPropertyMoney(cjo
										.getString("descpropertymoney"));
								floor.setDescPropertyCompany(cjo
										.getString("descpropertycompany"));
								floor.setDescCar(cjo.getString("desccar"));
								floor.setDescSubmitTime(cjo
										.getString("descsubmittime"));
								floor.setDescSchool(cjo.getString("descschool"));
								floor.setDescBus(cjo.getString("descbus"));
								floor.setDescSpeed(cjo.getString("descSpeed"));
								floor.setFloorAddress(cjo
										.getString("flooraddress"));
								floor.setDescDesc(cjo.getString("descdesc"));
								floor.setDescBuy(cjo.getString("descbuy"));

								tvPhone.setText(floor.getFloorTel());
								tvAddress.setText(floor.getFloorAddress());
								tvBuilding.setText(floor.getDescBuilding());
								tvPropertyYear
										.setText(floor.getDescPropertyYear());
								tvDecoration.setText(floor.getDescDecoration());
								tvVolume.setText(floor.getDescVolume());
								tvGreeting.setText(floor.getDescGreening());
								tvDoor.setText(floor.getDescDoor());
								tvFloor.setText(floor.getDescFloor());
								tvPropertyMoney.setText(floor
										.getDescPropertyMoney());
								tvPropertyCompany.setText(floor
										.getDescPropertyCompany());
								tvCar.setText(floor.getDescCar());
								tvSubmitTime.setText(floor.getDescSubmitTime());
								tvSchool.setText(floor.getDescSchool());
								tvBus.setText(floor.getDescBus());
								tvSpeed.setText(floor.getDescSpeed());
								tvDesc.setText(floor.getDescDesc());
								tvBuyDesc.setText(floor.getDescBuy());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, RequestEnum.FLOOR_DETAIL.makeRequestParam(floor.getCode()));
	}

	private void initImg() {
		ivImg = (ImageView) findViewById(R.id.floor_info_detail_iv_img);
		ivImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FloorInfoDetailActivity.this.finish();
			}
		});

		// The banner is a fragment declared in the layout, so it is found through the fragment
		// manager rather than findViewById.
		cvpbnner = (CycleViewPager) this.getFragmentManager().findFragmentById(
				R.id.floor_info_detail_fcvp_banner);
		cvpbnner.setOnScrollChangedPlus(new CycleViewPager.OnScrollChangedPlus() {

			@Override
			public void onScrollChanged() {
				// Relies on floorList matching the banner pages index for index; the counter is
				// 1-based, so position 2 shows "3/size".
				LnFloorInfo info = floorList.get(cvpbnner.getCurrentPostion());
				selImg(info, cvpbnner.getCurrentPostion() + 1);
			}
		});
		cvpbnner.setIndicatorCenter();
		// tvImgIndex shows the position in place of the pager's own indicator.
		cvpbnner.setIndecatorVisibility(View.GONE);

		tvImgIndex = (TextView) findViewById(R.id.floor_info_detail_tv_img_index);

		llImgType = (LinearLayout) findViewById(R.id.floor_info_detail_ll_img_type);
		tvImgDesc = (TextView) findViewById(R.id.floor_info_detail_tv_img_desc);
		sv = (ScrollView) findViewById(R.id.floor_info_detail_sv);
		sv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_MOVE is handled, so the layout changes while the user drags, not on
				// touch down or release.
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int scrollY = v.getScrollY();
					int height = v.getHeight();
					int scrollViewMeasuredHeight = sv.getChildAt(0)
							.getMeasuredHeight();
					// At the top: center the image area and show its type tabs and description
					if (scrollY == 0) {
						showFlag = true;
						// Example: a scroll view 1200 px tall and an llImg 600 px tall give
						// caclheight 300, so the 300 px spacers above and below center the image
						// area.
						caclheight = (height - llImg.getHeight()) / 2;
						tvImgTop.setVisibility(View.VISIBLE);
						tvImgBottom.setVisibility(View.VISIBLE);
						tvImgTop.setHeight(caclheight);
						tvImgBottom.setHeight(caclheight);
						llImgType.setVisibility(View.VISIBLE);
						tvImgDesc.setVisibility(View.VISIBLE);
						ivImg.setVisibility(View.GONE);
					} else {
						// Any scroll away from the top collapses the spacers, tabs and description
						// and brings back the back image ivImg.
						llImgType.setVisibility(View.GONE);
						tvImgDesc.setVisibility(View.GONE);
						tvImgTop.setVisibility(View.GONE);
						tvImgBottom.setVisibility(View.GONE);
						ivImg.setVisibility(View.VISIBLE);
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls
				// normally.
				return false;
			}
		});
		llImg = (LinearLayout) findViewById(R.id.floor_info_detail_ll_img);
		tvImgTop = (TextView) findViewById(R.id.floor_info_detail_tv_img_top);
		tvImgBottom = (TextView) findViewById(R.id.floor_info_detail_tv_img_bottom);

		refreshImg();
	}

	/**
	 * Requests entries of every type (empty type parameter) and builds the banner; an empty list
	 * leaves the banner without data. floorList is appended to, not cleared, so a second call
	 * would add a second cover page.
	 */
	private void refreshImg() {
		DataManager.getInstance().requestForResult(RequestEnum.FLOOR_INFO,
				new RequestManager.OnGetDataResult() {

					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {
						if (resultCode == RESULT_OK) {
							JSONObject object = (JSONObject) data;
							try {
								JSONObject jobj = object
										.getJSONObject("business");
								JSONArray infoArray = jobj.getJSONArray("list");
								if (infoArray.length() > 0) {
									List<String> typeList = new ArrayList<String>();
									List<View> views = new ArrayList<View>();
									// First page shows the floor's own cover image as type "0"
									LnFloorInfo floorIndex = new LnFloorInfo();
									floorIndex.setCode("");
									floorIndex.setName("");
									floorIndex.setImg(floor.getImg());
									floorIndex.setSize("");
									floorIndex.setTel("");
									floorIndex.setLegend("");
									floorIndex.setDetail("");
									floorIndex.setType("0");
									floorIndex.setLook("");
									floorIndex.setTrait("");
									// Adding the cover first makes floorList index 0 match the
									// first banner view.
									floorList.add(floorIndex);
									ImageView ivIndex = ImgUtils.getImageView(
											FloorInfoDetailActivity.this,
											floor.getImg());
									ivIndex.setTag(floorIndex);
									views.add(ivIndex);
									initFloorType(typeList, floorIndex);
									for (int k = 0; k < infoArray.length(); k++) {
										// This inner catch skips a bad entry and goes on, whereas
										// in refreshHxt and refreshYbj one bad entry ends the
										// loop.
										try {
											LnFloorInfo item = new LnFloorInfo();
											JSONObject cjo = infoArray
													.getJSONObject(k);
											item.setCode(cjo.getString("code"));
											item.setName(cjo.getString("name"));
											item.setImg(cjo.getString("img"));
											item.setSize(cjo.getString("size"));
											item.setTel(cjo.getString("tel"));
											item.setLegend(cjo
													.getString("legend"));
											item.setDetail(cjo
													.getString("detail"));
											item.setType(cjo.getString("type"));
											item.setLook(cjo.getString("look"));
											item.setTrait(cjo.getString("trait"));
											// Entries whose type has no label in MenuFloor's map
											// are left out of both floorList and views, keeping
											// the two lists the same length and order.
											if (MenuFloor.getMap().get(
													item.getType()) != null) {
												floorList.add(item);

												ImageView iv = ImgUtils
														.getImageView(
																FloorInfoDetailActivity.this,
																item.getImg());
												iv.setTag(item);
												views.add(iv);
												initFloorType(typeList, item);
											}
										} catch (Exception e) {
										}
									}

									cvpbnner.setWheel(false);
									cvpbnner.setCycle(false);
									cvpbnner.setData(views, 0);
									// Starts on the cover page; with the cover plus three kept
									// entries the counter reads "1/4".
									selImg(floorList.get(0), 1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				}, RequestEnum.FLOOR_INFO.makeRequestParam(floor.getCode(), ""));
	}

	/**
	 * Adds one tab per distinct type, in order of first appearance, tagged with that first entry;
	 * later entries of a type already seen add nothing. Example: types 0, A, A, B give three tabs
	 * 0, A, B.
	 */
	private void initFloorType(List<String> typeList, LnFloorInfo info) {
		if (!typeList.contains(info.getType())) {
			typeList.add(info.getType());
			View view = inflater.inflate(R.layout.item_floor_info_img2,
					llImgType, false);
			view.setTag(info);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LnFloorInfo tagFloor = (LnFloorInfo) v.getTag();
					// Jumps to the first page of the tapped type; since the tag is that type's
					// first entry, the page and the shown entry agree. With types 0, A, A, B,
					// tapping B selects index 3 and shows "4/4".
					for (int i = 0; i < floorList.size(); i++) {
						if (floorList.get(i).getType().equals(tagFloor.getType())) {
							selImg(tagFloor, i + 1);
							cvpbnner.setCurrentItem(i);
							break;
						}

					}

				}
			});
			TextView tvName = (TextView) view
					.findViewById(R.id.item_floor_info_img2_tv);
			tvName.setText(MenuFloor.getMap().get(info.getType()));
			llImgType.addView(view);
		}
	}

	/**
	 * Updates the counter, description and tab highlight for one entry; index is 1-based and must
	 * match that entry's banner position.
	 */
	private void selImg(LnFloorInfo info, int index) {
		tvImgIndex.setText(index + "/" + floorList.size());
		String detail = info.getDetail();
		// Example: an 80-character detail shows its first 50 characters followed by six dots; 50
		// or fewer characters are shown whole.
		if (detail.length() > 50) {
			detail = detail.substring(0, 50) + "......";
		}
		tvImgDesc.setText(detail);

		for (int i = 0; i < llImgType.getChildCount(); i++) {
			// Each child is cast to TextView, so the tab layout item_floor_info_img2 must have a
			// TextView as its root; tabs match by type, and since tab types are distinct, at most
			// one gets highlighted.
			TextView tempView = (TextView) llImgType.getChildAt(i);
			LnFloorInfo temp = (LnFloorInfo) tempView.getTag();
			if (temp.getType().equals(info.getType())) {
				tempView.setBackground(getResources().getDrawable(
						R.drawable.round_rect_24));
				tempView.setTextColor(getResources().getColor(
						R.color.font_white_color));
			} else {
				// Every tab of another type is reset to no background and the normal text color.
				tempView.setBackground(null);
				tempView.setTextColor(getResources().getColor(
						R.color.font_color_46));
			}
		}
	}

	/**
	 * Timer that sets both spacer heights on each tick and, when finished, sets them to the full
	 * caclheight and shows the tabs and description.
	 */
	private class CountDown extends CountDownTimer {

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// millisUntilFinished / 5000 is long integer division: it is 1 at 5000 ms or more,
			// giving height 0, and 0 below that, giving full caclheight; for example 4000 / 5000
			// is 0, so the factor is 1.
			tvImgTop.setHeight((int) (caclheight * (1 - millisUntilFinished
					/ 5000)));
			tvImgBottom.setHeight((int) (caclheight * (1 - millisUntilFinished
					/ 5000)));
		}

		@Override
		public void onFinish() {
			// Restores the same centered layout that the touch listener sets at the top of the
			// scroll.
			tvImgTop.setHeight(caclheight);
			tvImgBottom.setHeight(caclheight);
			llImgType.setVisibility(View.VISIBLE);
			tvImgDesc.setVisibility(View.VISIBLE);
		}
	}
}
