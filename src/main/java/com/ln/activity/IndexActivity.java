/*
 * Builds the home screen: a cycling banner, a weather strip, a grid of up to eight menu tiles and
 * a short list of forum topics. initView sets the layout, finds the views and then calls
 * refreshIndex. refreshIndex starts a live-weather query and an INDEX request; the INDEX reply
 * fills the banner and the tiles. refreshNews, started from initNews, requests the topic list
 * separately. The city text in tvTitle is shared state: the weather query and the INDEX request
 * both read it. A returning city picker (onActivityResult) or a location fix changes that text and
 * leads to a refresh, so tvTitle must be assigned before any refresh runs.
 */
package com.ln.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.ln.adapter.NewsTopicAdapter;
import com.ln.common.MenuIndex;
import com.ln.common.MenuMap;
import com.ln.common.Weather;
import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnAd;
import com.ln.model.LnFloor;
import com.ln.model.LnOwner;
import com.ln.model.LnTopic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.util.common.JSONUtility;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.view.ViewUtil;
import com.util.viewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the class use calls such as View.setBackground in getImageView without lint's API-level
 * warning.
 */
@SuppressLint("NewApi")
public class IndexActivity extends BaseActivity {

	// 轮播图控件
	private CycleViewPager cvpbnner;
	private CycleViewPager cvpmenu;
	private WeatherSearch mweathersearch; // 天气查询实列
	private WeatherSearchQuery mquery; // 天气查询条件
	private TextView tvWeatherRq;// 天气日期控件
	private TextView tvWeatherTq;// 天气天气状况控件
	private TextView tvWeatherDu;// 天气温度控件
	private ImageView ivWeather;// 天气图片
	private LinearLayout llmenu;
	private TextView tvTitle; // 标题
	private LocalWeatherLive weatherlive; // 实时天气
	private LnOwner owner; // 业主信息
	private LnFloor floor;
	/**
	 * Created on the first successful topic reply and kept afterwards, so later refreshes only
	 * replace its item list.
	 */
	private NewsTopicAdapter newsTopicAdapter;
	private ListView lvNews;
	private String floorCode;
	private LinearLayout propertyxu_ll1;
	private LinearLayout propertyxu_ll3;
	private LinearLayout propertyxu_ll4;

	/**
	 * Stays null until location() runs; onDestroy checks for null so it only releases a client
	 * that was actually created.
	 */
	private AMapLocationClient locationClient = null;
	public AMapLocationClientOption mLocationOption = null;

	/* 新闻相关方法 */
	private void initNews() {
		// 点击进入发现页
		this.findViewById(R.id.index_rl_lt).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the topic section header opens FindingActivity.
						Intent intent = IntentUtil.getOpenClearTopIntent(
								IndexActivity.this, FindingActivity.class);
						startActivity(intent);
					}
				});
		this.lvNews = (ListView) this.findViewById(R.id.index_lv_news);

		// 点击话题进入详情
		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item comes straight from the list's adapter, so the cast relies on the
				// adapter holding the LnTopic objects built in refreshNews.
				LnTopic lnTopic = (LnTopic) parent.getAdapter().getItem(position);
				Intent intent = IntentUtil.getOpenClearTopIntent(
						IndexActivity.this, BbsTopicActivity.class);
				// Passing the topic as an extra requires LnTopic to be Serializable or Parcelable.
				intent.putExtra("topic", lnTopic);
				startActivity(intent);
			}
		});
		// The first load happens here, so the topic list is requested once during initView without
		// waiting for a city.
		this.refreshNews();
	}

	/**
	 * 刷新news
	 */
	public void refreshNews() {
		// Asks DataManager for the TOPIC request and rebuilds the whole topic list from
		// business.list, but only when resultCode is RESULT_OK; any other code leaves the shown
		// list unchanged.
		DataManager
				.getInstance()
				.requestForResult(
						RequestEnum.TOPIC,
						new RequestManager.OnGetDataResult() {
							@Override
							public void onRequestResult(
									RequestEnum requestToken, int resultCode,
									Object data, Intent requestIntent) {
								if (resultCode == Activity.RESULT_OK) {
									JSONObject object = (JSONObject) data;
									try {
										// A missing business or list key throws JSONException,
										// caught below; the new list is only handed to the adapter
										// after the loop, so a failed parse changes nothing on
										// screen.
										JSONArray array = object
												.getJSONObject("business")
												.getJSONArray("list");
										List<LnTopic> topicList = new ArrayList<LnTopic>();
										for (int i = 0; i < array.length(); i++) {
											JSONObject ojo = array
													.getJSONObject(i);
											LnTopic topic = new LnTopic();
											topic.setCode(JSONUtility
													.getString(ojo, "code"));
											topic.setTime(JSONUtility
													.getString(ojo, "time"));
											topic.setUserName(JSONUtility
													.getString(ojo, "username"));
											topic.setName(JSONUtility
													.getString(ojo, "name"));
											topic.setDetail(JSONUtility
													.getString(ojo, "detail"));
											topic.setImg(JSONUtility.getString(
													ojo, "img"));
											topic.setImg2(JSONUtility
													.getString(ojo, "img2"));
											topic.setImg3(JSONUtility
													.getString(ojo, "img3"));

											topic.setImg4(JSONUtility
													.getString(ojo, "img4"));
											topic.setImg5(JSONUtility
													.getString(ojo, "img5"));
											topic.setImg6(JSONUtility
													.getString(ojo, "img6"));

											topic.setImg7(JSONUtility
													.getString(ojo, "img7"));
											topic.setImg8(JSONUtility
													.getString(ojo, "img8"));
											topic.setImg9(JSONUtility
													.getString(ojo, "img9"));
											topic.setNumsReply(JSONUtility
													.getString(ojo, "numsreply"));
											topic.setNumsZan(JSONUtility
													.getString(ojo, "numszan"));
											// Topics keep the server's order, which is the order
											// the list rows show them in.
											topicList.add(topic);
										}

										// The first reply creates the adapter and attaches it;
										// later replies reuse it and swap in the new list.
										if (newsTopicAdapter == null) {
											newsTopicAdapter = new NewsTopicAdapter(
													IndexActivity.this,
													topicList);
											lvNews.setAdapter(newsTopicAdapter);
										} else {
											newsTopicAdapter
													.setItemList(topicList);
											// Re-attaches the existing adapter if the list view
											// has lost it, so notifyDataSetChanged has a list to
											// update.
											if (lvNews.getAdapter() == null) {
												lvNews.setAdapter(newsTopicAdapter);
											}
											newsTopicAdapter
													.notifyDataSetChanged();
										}
										// Runs after every update, once the adapter already holds
										// the new items, so the helper works from the current
										// rows.
										ViewUtil.setListViewHeight(
												newsTopicAdapter, lvNews);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}, RequestEnum.TOPIC.makeRequestParam("", 1, 3, "",
								"", "1"));
	}

	/**
	 * 刷新天气
	 */
	public void refreshWeather() {
		// The city name is read from the title text at call time, so this must run after tvTitle
		// is assigned. The query asks for live weather rather than a forecast.
		mquery = new WeatherSearchQuery(tvTitle.getText().toString(),
				WeatherSearchQuery.WEATHER_TYPE_LIVE);
		// A new WeatherSearch and listener are made on each call, so every refresh gets its own
		// callback.
		mweathersearch = new WeatherSearch(this);
		mweathersearch
				.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {

					@Override
					public void onWeatherLiveSearched(
							LocalWeatherLiveResult weatherLiveResult,
							int rCode) {
						// The weather views change only when rCode equals 1000 and the result
						// holds a live record; otherwise the previous values stay on screen.
						if (rCode == 1000) {
							if (weatherLiveResult != null
									&& weatherLiveResult.getLiveResult() != null) {
								weatherlive = weatherLiveResult.getLiveResult();
								tvWeatherTq.setText(weatherlive.getWeather());
								// The degree sign is appended to the temperature text, so "25" is
								// shown as "25°".
								tvWeatherDu.setText(weatherlive
										.getTemperature() + "°");
								// Weather.getMap maps the weather description string to a drawable
								// id; a description missing from the map falls back to
								// weather_wanneng.
								Integer weatherdraw = Weather.getMap().get(
										weatherlive.getWeather());
								if (weatherdraw == null) {
									weatherdraw = R.drawable.weather_wanneng;
								}
								ivWeather
										.setImageDrawable(getResources()
												.getDrawable(weatherdraw));

							}
						}
					}

					@Override
					public void onWeatherForecastSearched(
							LocalWeatherForecastResult weatherForecastResult,
							int rCode) {
						if (rCode == 1000) {
							if (weatherForecastResult != null
									&& weatherForecastResult
											.getForecastResult() != null
									&& weatherForecastResult
											.getForecastResult()
											.getWeatherForecast() != null) {
								weatherForecastResult.getForecastResult()
										.getWeatherForecast().size();
							}
						}
					}
				});
		// The query must be set before searchWeatherAsyn starts; the result arrives later in the
		// listener above.
		mweathersearch.setQuery(mquery);
		mweathersearch.searchWeatherAsyn();
	}

	/**
	 * Binds the weather views that the weather callback writes into and fills in today's date. It
	 * must run before any weather reply arrives.
	 */
	public void initWeather() {
		ivWeather = (ImageView) findViewById(R.id.index_weather_tp);
		tvWeatherTq = (TextView) findViewById(R.id.index_weather_tq);
		tvWeatherRq = (TextView) findViewById(R.id.index_weather_rq);
		tvWeatherDu = (TextView) findViewById(R.id.index_weather_du);
		Date date = new Date();
		// Date.getMonth is zero-based, hence the +1: on 5 March getMonth returns 2, and the text
		// becomes "3月5日".
		tvWeatherRq.setText(new StringBuilder().append(date.getMonth() + 1)
				.append("月").append(date.getDate()).append("日").toString());
	}

	@Override
	public void initView() {
		// The layout must be set first, because every findViewById below and the banner fragment
		// lookup in initBanner depend on it.
		setContentView(R.layout.activity_index);
		// 初始化图片加载器
		this.configImageLoader();
		this.initBanner();
		this.initMenu(R.id.mn_index);
		this.initWeather();
		this.initNews();
		this.initMenu();

		// Assigned here, before the refreshIndex call further down, because both refreshWeather
		// and the INDEX request read this text.
		tvTitle = (TextView) this.findViewById(R.id.index_tv_city);
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(
						IndexActivity.this, CityMapActivity.class);
				// Uses request code 5. onActivityResult does not check the request code, so any
				// returning result leads to a refresh.
				startActivityForResult(intent, 5);
				// While a city is being picked, all eight tiles and both tile rows are hidden. The
				// refresh after returning shows only the rows and tiles the new menu list fills.
				IndexActivity.this.findViewById(R.id.index_ll1).setVisibility(
						View.GONE);
				IndexActivity.this.findViewById(R.id.index_ll2).setVisibility(
						View.GONE);
				IndexActivity.this.findViewById(R.id.index_ll3).setVisibility(
						View.GONE);
				IndexActivity.this.findViewById(R.id.index_ll4).setVisibility(
						View.GONE);
				IndexActivity.this.findViewById(R.id.index_ll5).setVisibility(
						View.GONE);
				IndexActivity.this.findViewById(R.id.index_ll6).setVisibility(
						View.GONE);
				IndexActivity.this.findViewById(R.id.index_ll7).setVisibility(
						View.GONE);
				IndexActivity.this.findViewById(R.id.index_ll8).setVisibility(
						View.GONE);

				IndexActivity.this.findViewById(R.id.index_ll_top1)
						.setVisibility(View.GONE);
				IndexActivity.this.findViewById(R.id.index_ll_top2)
						.setVisibility(View.GONE);
			}
		});
		TextView tv = (TextView) this.findViewById(R.id.index_tv_lt);
		Drawable draw = getResources().getDrawable(R.drawable.line);
		// setCompoundDrawables draws the drawable within its own bounds, so they are set
		// explicitly: a 10×35 pixel line to the left of the text.
		draw.setBounds(0, 0, 10, 35);
		tv.setCompoundDrawables(draw, null, null, null);
		TextView tv2 = (TextView) this.findViewById(R.id.index_tv_lt_more);
		Drawable draw2 = getResources().getDrawable(R.drawable.icon_right);
		// A 40×40 pixel arrow placed to the right of the "more" text.
		draw2.setBounds(0, 0, 40, 40);
		tv2.setCompoundDrawables(null, null, draw2, null);

		// 刷新首页
		this.refreshIndex("");
		// Tapping this section opens KnowActivity.
		findViewById(R.id.index_ll_know).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = IntentUtil.getOpenClearTopIntent(
								IndexActivity.this, KnowActivity.class);
						startActivity(intent);
					}
				});
	}

	/**
	 * 定位
	 */
	private void location() {
		// 初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		// 设置定位回调监听
		locationClient.setLocationListener(new AMapLocationListener() {
			// Receives the location result; with setOnceLocation(true) in the options below, the
			// client is set to deliver a single fix.
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				// A null location is ignored.
				if (amapLocation != null) {
					// An error code of 0 is handled as a fix; any other code is only logged with
					// its error info.
					if (amapLocation.getErrorCode() == 0) {
						// 可在其中解析amapLocation获取相应内容。
						if (!amapLocation.getCity().equals(tvTitle.getText())) {
							// When the located city differs from the title, only the title text is
							// changed here. refreshIndex is called directly only in the else
							// branch, when the city is unchanged.
							tvTitle.setText(amapLocation.getCity());
						} else {
							refreshIndex("");
						}
					} else {
						// 定位失败
						Log.e("AmapError", "location Error, ErrCode:"
								+ amapLocation.getErrorCode() + ", errInfo:"
								+ amapLocation.getErrorInfo());
					}
				}
			}
		});
		// 设置定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否需要显示地址信息
		mLocationOption.setNeedAddress(true);
		// 设置是否单次定位
		mLocationOption.setOnceLocation(true);
		// 设置是否主动刷新wifi
		mLocationOption.setWifiActiveScan(true);
		// 设置是否允许模拟位置,默认为false，不允许模拟位置
		mLocationOption.setMockEnable(false);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);

		// 给定位客户端对象设置定位参数
		locationClient.setLocationOption(mLocationOption);
		// 启动定位
		locationClient.startLocation();
	}

	/**
	 * refreshIndex runs for every result, including a cancelled pick, so the tiles hidden by the
	 * city click are always rebuilt.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// On RESULT_OK the returning activity must supply a "name" extra, which becomes the
			// new city title.
			tvTitle.setText(data.getStringExtra("name"));
		}
		this.refreshIndex("");
	}

	private void initMenu() {

	}

	/**
	 * 配置ImageLoder
	 */
	private void configImageLoader() {
		// 初始化ImageLoader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisc(true).build();
		// The display options keep images out of the memory cache and on the disk cache. They
		// become the default for every displayImage call.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.build();
		// The loader singleton must be initialised before getImageView calls displayImage.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Inflates one local banner page and shows the given drawable in it. Only the banner_zsh page
	 * gets a click handler, which opens KnowActivity; the other local banners do not respond to
	 * taps.
	 */
	private View getBannerView(int id) {
		View bannerview = LayoutInflater.from(IndexActivity.this).inflate(
				R.drawable.index_banner, null);
		ImageView iv = (ImageView) bannerview.findViewById(R.id.ib_iv);
		Drawable d = this.getResources().getDrawable(id);
		iv.setImageDrawable(d);
		if (id == R.drawable.banner_zsh) {
			bannerview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = IntentUtil.getOpenClearTopIntent(
							IndexActivity.this, KnowActivity.class);
					startActivity(intent);
				}
			});
		}
		return bannerview;
	}

	/**
	 * 刷新首页内容
	 */
	public void refreshIndex(String code) {

		// The weather refresh starts first and does not depend on the INDEX reply.
		this.refreshWeather();
		DataManager
				.getInstance()
				.requestForResult(
						RequestEnum.INDEX,
						new RequestManager.OnGetDataResult() {
							@Override
							public void onRequestResult(
									RequestEnum requestToken, int resultCode,
									Object data, Intent requestIntent) {
								// The reply is parsed without looking at resultCode. A
								// JSONException stops parsing at that point and keeps any banner
								// or tile updates already made.
								JSONObject jo = (JSONObject) data;
								try {
									JSONObject bjo = jo
											.getJSONObject("business");
									// Both keys are read with org.json getters, which throw on a
									// missing key, so business.ads is required for anything below
									// to run.
									JSONArray adja = bjo.getJSONArray("ads");
									List<View> views = new ArrayList<View>();
									System.gc();
									// With ads, the pages are banner_zsh, one page per ad,
									// banner_zsh again and a second page for the first ad: ads A
									// and B give [zsh, A, B, zsh, A]. Without ads, seven local
									// pages are used.
									if (adja.length() != 0) {
										views.add(getBannerView(R.drawable.banner_zsh));

										LnAd firstAd = null;
										for (int i = 0; i < adja.length(); i++) {
											JSONObject tempJo = adja
													.getJSONObject(i);
											LnAd ad = new LnAd();
											// getString throws for a missing url, name, desc or
											// time, so one incomplete ad aborts the whole parse
											// before setData runs.
											ad.setUrl(tempJo.getString("url"));
											ad.setName(tempJo
													.getString("name"));
											ad.setDesc(tempJo
													.getString("desc"));
											ad.setTime(tempJo
													.getString("time"));
											// The first ad is kept so the trailing copy at the end
											// of the page list can reuse it.
											if (i == 0) {
												firstAd = ad;
											}
											ImageView iv = getImageView(
													IndexActivity.this,
													ad.getUrl());
											// The ad is stored on the view, so the click handler
											// reads it from the tapped view instead of from the
											// loop.
											iv.setTag(ad);
											// Ads with an empty name get no click handler, so
											// tapping them does nothing.
											if (!StringUtils.isEmpty(ad
													.getName())) {
												iv.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent intent = IntentUtil
																.getOpenClearTopIntent(
																		IndexActivity.this,
																		BannerDetailActivity.class);
														LnAd ad = (LnAd) v
																.getTag();
														intent.putExtra("ad",
																ad);
														startActivity(intent);
													}
												});
											}
											views.add(iv);
										}

										views.add(getBannerView(R.drawable.banner_zsh));
										// adja is non-empty in this branch, so firstAd was set in
										// the loop and the trailing page shows the same image and
										// ad as the first.
										ImageView iv = getImageView(IndexActivity.this,
												adja.getJSONObject(0).getString(
														"url"));
										iv.setTag(firstAd);
										if (!StringUtils
												.isEmpty(firstAd.getName())) {
											iv.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = IntentUtil
															.getOpenClearTopIntent(
																	IndexActivity.this,
																	BannerDetailActivity.class);
													LnAd ad = (LnAd) v
															.getTag();
													intent.putExtra("ad",
															ad);
													startActivity(intent);
												}
											});
										}
										views.add(iv);

									} else {

										views.add(getBannerView(R.drawable.banner_zsh));
										views.add(getBannerView(R.drawable.banner8));
										views.add(getBannerView(R.drawable.banner9));
										views.add(getBannerView(R.drawable.banner10));
										views.add(getBannerView(R.drawable.banner11));
										views.add(getBannerView(R.drawable.banner_zsh));
										views.add(getBannerView(R.drawable.banner8));
									}
									// Replaces the banner's pages with the list built above.
									cvpbnner.setData(views, 0);
									JSONArray menuja = bjo
											.getJSONArray("menus");
									// Row visibility depends on the menu count: 0 hides both rows;
									// 1–4 shows the first row and leaves the second as it was; 5
									// or more shows both. For example, 3 menus show only the first
									// row.
									if (menuja.length() == 0) {
										IndexActivity.this
												.findViewById(
														R.id.index_ll_top1)
												.setVisibility(View.GONE);
										IndexActivity.this
												.findViewById(
														R.id.index_ll_top2)
												.setVisibility(View.GONE);
									}
									if (menuja.length() > 0
											&& menuja.length() < 5) {
										IndexActivity.this.findViewById(
												R.id.index_ll_top1)
												.setVisibility(View.VISIBLE);
									}
									if (menuja.length() > 4) {
										IndexActivity.this.findViewById(
												R.id.index_ll_top1)
												.setVisibility(View.VISIBLE);
										IndexActivity.this.findViewById(
												R.id.index_ll_top2)
												.setVisibility(View.VISIBLE);
									}
									for (int i = 0; i < menuja.length(); i++) {
										// The server's "type" is looked up in MenuMap. A type
										// missing from the map gives a null MenuIndex, and that
										// entry is skipped, leaving its slot as it is.
										MenuIndex mi = MenuMap.getMap().get(
												menuja.getJSONObject(i)
														.getString("type"));
										if (mi == null) {
											continue;
										}
										LinearLayout ll = null;
										ImageView iv = null;
										TextView tv = null;
										// The tile is picked by i % 8, so menus 0–7 go to tiles
										// 1–8, and menu 8 would reuse tile 1 and overwrite it. A
										// skipped entry still uses up its index, so the tile it
										// would have filled is left as it was.
										if (i % 8 == 0) {
											ll = (LinearLayout) IndexActivity.this
													.findViewById(R.id.index_ll1);
											iv = (ImageView) IndexActivity.this
													.findViewById(R.id.index_iv1);
											tv = (TextView) IndexActivity.this
													.findViewById(R.id.index_tv1);
										} else if (i % 8 == 1) {
											ll = (LinearLayout) IndexActivity.this
													.findViewById(R.id.index_ll2);
											iv = (ImageView) IndexActivity.this
													.findViewById(R.id.index_iv2);
											tv = (TextView) IndexActivity.this
													.findViewById(R.id.index_tv2);
										} else if (i % 8 == 2) {
											ll = (LinearLayout) IndexActivity.this
													.findViewById(R.id.index_ll3);
											iv = (ImageView) IndexActivity.this
													.findViewById(R.id.index_iv3);
											tv = (TextView) IndexActivity.this
													.findViewById(R.id.index_tv3);
										} else if (i % 8 == 3) {
											ll = (LinearLayout) IndexActivity.this
													.findViewById(R.id.index_ll4);
											iv = (ImageView) IndexActivity.this
													.findViewById(R.id.index_iv4);
											tv = (TextView) IndexActivity.this
													.findViewById(R.id.index_tv4);
										} else if (i % 8 == 4) {
											ll = (LinearLayout) IndexActivity.this
													.findViewById(R.id.index_ll5);
											iv = (ImageView) IndexActivity.this
													.findViewById(R.id.index_iv5);
											tv = (TextView) IndexActivity.this
													.findViewById(R.id.index_tv5);
										} else if (i % 8 == 5) {
											ll = (LinearLayout) IndexActivity.this
													.findViewById(R.id.index_ll6);
											iv = (ImageView) IndexActivity.this
													.findViewById(R.id.index_iv6);
											tv = (TextView) IndexActivity.this
													.findViewById(R.id.index_tv6);
										} else if (i % 8 == 6) {
											ll = (LinearLayout) IndexActivity.this
													.findViewById(R.id.index_ll7);
											iv = (ImageView) IndexActivity.this
													.findViewById(R.id.index_iv7);
											tv = (TextView) IndexActivity.this
													.findViewById(R.id.index_tv7);
										} else if (i % 8 == 7) {
											ll = (LinearLayout) IndexActivity.this
													.findViewById(R.id.index_ll8);
											iv = (ImageView) IndexActivity.this
													.findViewById(R.id.index_iv8);
											tv = (TextView) IndexActivity.this
													.findViewById(R.id.index_tv8);
										}
										// The MenuIndex is stored on the tile and read back when
										// it is clicked, so each refresh rebinds the click to the
										// current menu.
										ll.setTag(mi);
										ll.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												MenuIndex mi = (MenuIndex) v
														.getTag();
												// Code "01" opens FloorInfoListActivity directly.
												// Codes not listed in either branch do nothing when
												// tapped.
												if ("01".equals(mi.getCode())) {
													Intent intent = IntentUtil
															.getOpenClearTopIntent(
																	IndexActivity.this,
																	FloorInfoListActivity.class);
													startActivity(intent);
												} else if ("02".equals(mi
														.getCode())
														|| "03".equals(mi
																.getCode())
														|| "10".equals(mi
																.getCode())
														|| "11".equals(mi
																.getCode())
														|| "224".equals(mi
																.getCode())
														|| "223".equals(mi
																.getCode())
														|| "222".equals(mi
																.getCode())) {
													// The codes in this branch first go through
													// OwnerRequest.owner, and the screen opens only
													// inside its callback.
													OwnerRequest.owner(
															IndexActivity.this,
															"",
															new OwnerRequest.OnOwnerResult() {
																@Override
																public void onOwnerResult(
																		final LnOwner owner2) {
																	// With no owner, a toast explains that owner
																	// verification is needed and nothing opens.
																	if (owner2 == null) {
																		showToast("经过业主验证才可使用物业相关功能");
																		return;
																	}
																	// Codes 11, 10, 02 and 03 open their activities with
																	// the menu and owner as extras. Codes 222 and 224
																	// open a web address. Code 223 leaves the intent
																	// null and shows the "敬请期待" toast.
																	Intent intent = null;
																	if ("11"
																			.equals(mi
																					.getCode())) {
																		intent = IntentUtil
																				.getOpenClearTopIntent(
																						IndexActivity.this,
																						PropertyIntroductionActivity.class);
																		intent.putExtra(
																				"mi",
																				mi);
																		intent.putExtra(
																				"owner",
																				owner2);
																	} else if ("10"
																			.equals(mi
																					.getCode())) {
																		intent = IntentUtil
																				.getOpenClearTopIntent(
																						IndexActivity.this,
																						PropertyComplaintsActivity.class);
																		intent.putExtra(
																				"mi",
																				mi);
																		intent.putExtra(
																				"owner",
																				owner2);
																	} else if ("02"
																			.equals(mi
																					.getCode())) {
																		intent = IntentUtil
																				.getOpenClearTopIntent(
																						IndexActivity.this,
																						PropertyRepairActivity.class);
																		intent.putExtra(
																				"mi",
																				mi);
																		intent.putExtra(
																				"owner",
																				owner2);
																	} else if ("03"
																			.equals(mi
																					.getCode())) {
																		intent = IntentUtil
																				.getOpenClearTopIntent(
																						IndexActivity.this,
																						PropertyPlacardActivity.class);
																		intent.putExtra(
																				"mi",
																				mi);
																		intent.putExtra(
																				"owner",
																				owner2);
																	} else if ("222"
																			.equals(mi
																					.getCode())) {
																		// ACTION_VIEW with a web address hands it to
																		// whichever app on the device handles it.
																		intent = new Intent(
																				Intent.ACTION_VIEW,
																				Uri.parse("http://mall.example/index-000000.html "));
																	} else if ("224"
																			.equals(mi
																					.getCode())) {
																		intent = new Intent(
																				Intent.ACTION_VIEW,
																				Uri.parse("http://www.travel.example/"));
																	}
																	if (intent != null) {
																		startActivity(intent);
																	} else {
																		showToast("敬请期待");
																	}
																}
															});
												}
											}
										});

										// Only tiles reached by a mapped menu are made visible.
										// Their icon is the drawable id from the MenuIndex and
										// their label is its name.
										ll.setVisibility(View.VISIBLE);
										iv.setImageDrawable(getResources()
												.getDrawable(mi.getImg()));
										tv.setText(mi.getName());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, RequestEnum.INDEX.makeRequestParam(code, tvTitle
								.getText()));
	}

	/**
	 * 初始化轮播图
	 */
	private void initBanner() {
		// The banner is a fragment in the activity layout, so setContentView must already have
		// run.
		this.cvpbnner = (CycleViewPager) getFragmentManager().findFragmentById(
				R.id.index_fcvp_banneri);
		// Sets the normal and selected indicator dots, then turns on cycling and automatic paging,
		// sets the timing value to 2000 and centres the indicator.
		cvpbnner.setPoint(R.drawable.icon_point_up,
				R.drawable.icon_point_up_sel);
		cvpbnner.setCycle(true);
		List<View> views = new ArrayList<View>();
		cvpbnner.setWheel(true);
		cvpbnner.setTime(2000);
		cvpbnner.setIndicatorCenter();
	}

	/**
	 * Inflates a fresh ImageView and lets the image loader fill it from the URL. Any exception
	 * from the loader is swallowed, so the caller still gets the view, only without an image.
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.drawable.view_banner, null);
		try {
			ImageLoader.getInstance().displayImage(url, imageView);
		} catch (Exception e) {
		}
		return imageView;
	}

	/**
	 * Variant that shows a local drawable as the view's background instead of loading it from a
	 * URL.
	 */
	public ImageView getImageView(Context context, int id) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.drawable.view_banner, null);
		imageView.setBackground(getResources().getDrawable(id));
		return imageView;
	}

	/**
	 * Releases the location client, if one was created, before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		if (null != locationClient) {
			locationClient.onDestroy();
		}
		super.onDestroy();
	}
}
