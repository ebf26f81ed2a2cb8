/*
 * Runs a discovery screen with two paged lists: forum topics for the chosen section and search
 * key, and a list of circles. Each list is filled by a DataManager request whose callback reads
 * business.list from the JSON reply, appends it to the current list, advances that list's page
 * counter and hands the list to an adapter created on first use. A pull resets the page to 1 and
 * starts a new list, and scrolling to the end asks for the next page. Sections load once into a
 * top strip of SectionView entries; the first one has a blank code, is selected at start and
 * starts the topic load. The send and search screens report back through onActivityResult, which
 * reloads the topics.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.Section2Adapter;
import com.ln.adapter.TopicAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnSection;
import com.ln.model.LnTopic;
import com.elmenex.qz.qz.QzActivity;
import com.util.common.JSONUtility;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.http.TokenManager;
import com.util.intent.IntentUtil;
import com.util.widget.PullToRefreshListView;
import com.util.widget.SegmentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic state (pageno, topicList, section, key) and circle state (circlepageno, sectionList,
 * circleLoading) are separate, so the two lists page on their own; the field section is the
 * selected topic filter, not an entry of sectionList.
 */
public class FindingActivity extends BaseActivity {
	private PullToRefreshListView lvTopic;
	private TopicAdapter topicAdapter;
	private Section2Adapter section2Adapter;

	private LinearLayout llTopic;
	private SegmentView segTitle;
	private LinearLayout llSectionTop;
	private LayoutInflater inflater;

	/**
	 * One entry per section shown in the top strip, in strip order; clickView walks it to recolour
	 * every entry when the selection changes.
	 */
	private List<SectionView> sectionTopList = new ArrayList<SectionView>();

	/**
	 * pageno is the topic page sent with the next request. refresh() sets it to 1 and each
	 * successful reply adds one, so after two pages it is 3.
	 */
	private int pageno = 0;
	private int pagesize = 10;
	/**
	 * circlepageno works like pageno for the circle list, from refreshCircle(). It goes up only
	 * after a successful parse.
	 */
	private int circlepageno = 0;
	private int circlepagesize = 10;
	/**
	 * Set when a circle request is sent and cleared when any reply arrives, whatever its result;
	 * the scroll listener checks it so a second page request is not sent while one is pending.
	 */
	private boolean circleLoading = false;
	private List<LnTopic> topicList = new ArrayList<LnTopic>();
	private List<LnSection> sectionList = new ArrayList<LnSection>();
	private PullToRefreshListView lvSection;

	/**
	 * Stays null until the SECTION reply sets the blank-code entry. refreshTopicList() does
	 * nothing while it is null.
	 */
	private LnSection section = null;
	/**
	 * Search key sent with every topic request. It starts empty and is replaced by the key
	 * returned from the search screen.
	 */
	private String key = "";
	/**
	 * Overlay shown by the title button and hidden by a tap on itself. It is looked up in
	 * initMe(), which runs at the end of initView(), and the title click can only come after that.
	 */
	private RelativeLayout rlMe;

	@Override
	public void initView() {
		setContentView(R.layout.activity_finding);
		initMenu(R.id.mn_fx);

		this.findViewById(R.id.finding_iv_send).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sending needs a logged-in user: without a session user the click only
						// shows a toast and opens nothing.
						if (TokenManager.getSessionUser() == null) {
							FindingActivity.this.showToast("您当前还没有登录");
							return;
						}

						Intent intent = IntentUtil.getOpenClearTopIntent(
								FindingActivity.this, BbsSendActivity.class);
						// Request code 13 makes onActivityResult reload the topics once a post is
						// sent with RESULT_OK.
						FindingActivity.this.startActivityForResult(intent, 13);
					}
				});
		this.findViewById(R.id.finding_iv_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = IntentUtil.getOpenClearTopIntent(
								FindingActivity.this, BbsSearchActivity.class);
						// The current key is passed on so the search screen can start from it.
						// Request code 14 brings the new key back in onActivityResult.
						intent.putExtra("key", key);
						FindingActivity.this
								.startActivityForResult(intent, 14);
					}
				});
		findViewById(R.id.finding_iv_title).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rlMe.setVisibility(View.VISIBLE);
					}
				});

		llSectionTop = (LinearLayout) findViewById(R.id.finding_ll_section_top);
		inflater = LayoutInflater.from(this);

		segTitle = (SegmentView) findViewById(R.id.finding_seg_title);
		// The listener reads segTitle.getSelectIndex(), not the position argument. Only index 1
		// does anything: it opens QzActivity, and only for a logged-in user.
		segTitle.setOnSegmentViewClickListener(new SegmentView.OnSegmentViewClickListener() {
			@Override
			public void onSegmentViewClick(View v, int position) {
				if (segTitle.getSelectIndex() == 1) {
					if (TokenManager.getSessionUser() == null) {
						FindingActivity.this.showToast("您当前还没有登录");
						return;
					}
					Intent intent = IntentUtil.getOpenClearTopIntent(
							FindingActivity.this, QzActivity.class);
					FindingActivity.this.startActivity(intent);
				}
			}
		});

		lvTopic = (PullToRefreshListView) findViewById(R.id.finding_lv_topic);

		llTopic = (LinearLayout) findViewById(R.id.finding_ll_topic);

		lvSection = (PullToRefreshListView) findViewById(R.id.finding_lv_section);
		lvSection
				.setonRefreshListener(new PullToRefreshListView.OnPullDownRefreshListener() {
					@Override
					public void onRefresh() {
						refreshCircle();
					}
				});
		lvSection
				.setOnScrollSteteChangeListener(new PullToRefreshListView.OnScrollStateChangListener() {
					@Override
					public void onScrollStateChanged(int scrollState) {
						Log.e("ssss", scrollState + "");
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							Log.e("ssss", scrollState + "");
							// Near-end test: with 10 circles loaded (indexes 0 to 9 in
							// sectionList), the next page is asked for when
							// getLastVisiblePosition() returns 10.
							int p = lvSection.getLastVisiblePosition();
							int c = sectionList.size();
							if (p == c && !circleLoading) {
								refreshCircleList();
							}
						} else {
							Log.e("ssss", scrollState + "");
						}
						// A touch scroll also loads the next page when the end is visible. Both
						// checks can pass in one scroll gesture, and circlepageno only advances when a
						// response arrives, so neither asks while a page is still under way.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
							int p = lvSection.getLastVisiblePosition();
							int c = sectionList.size();
							if (p == c && !circleLoading) {
								refreshCircleList();
							}
						}
					}
				});

		// A pull on the topic list restarts it at page 1 through refresh().
		lvTopic.setonRefreshListener(new PullToRefreshListView.OnPullDownRefreshListener() {
			@Override
			public void onRefresh() {
				FindingActivity.this.refresh();
			}
		});
		lvTopic.setOnScrollSteteChangeListener(new PullToRefreshListView.OnScrollStateChangListener() {
			@Override
			public void onScrollStateChanged(int scrollState) {
				Log.e("ssss", scrollState + "");
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					Log.e("ssss", "1");
					// Same near-end test as the circle list, on topicList. It runs only when
					// scrolling stops, and unlike the circle list it has no in-flight flag.
					int p = lvTopic.getLastVisiblePosition();
					int c = topicList.size();
					if (p == c) {
						FindingActivity.this.refreshTopicList();
					}
				} else {
					Log.e("ssss22", "1");
				}
			}
		});
		lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The topic is taken from the list view's own adapter at the clicked position. It
				// is sent along with the currently selected section.
				LnTopic topic = (LnTopic) parent.getAdapter().getItem(position);
				Intent intent = IntentUtil.getOpenClearTopIntent(
						FindingActivity.this, BbsTopicActivity.class);
				intent.putExtra("section", section);
				intent.putExtra("topic", topic);
				FindingActivity.this.startActivity(intent);
			}
		});

		// Both lists load at start. Topics are not asked for here: the SECTION reply sets the
		// default section and calls refresh() itself.
		refreshSection();
		refreshCircle();

		initMe();
	}

	/**
	 * Wires the overlay: a tap on its background hides it, and its item opens TopicMeActivity.
	 */
	private void initMe() {
		rlMe = (RelativeLayout) findViewById(R.id.finding_me_rl);
		rlMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlMe.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.finding_me_lt).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = IntentUtil.getOpenClearTopIntent(
								FindingActivity.this, TopicMeActivity.class);
						FindingActivity.this.startActivity(intent);
					}
				});
	}

	/**
	 * Only RESULT_OK replies count. A cancelled send or search leaves the list and key as they
	 * were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 13) {
				this.refresh();
			} else if (requestCode == 14) {
				// The search screen's key replaces the current one, and refresh() sends it from
				// page 1. A reply without the extra gives a null key.
				key = data.getStringExtra("key");
				this.refresh();
			}
		}
	}

	/**
	 * Restarts the circle list: page 1, and a new list if the old one holds any rows, so the next
	 * reply starts from empty.
	 */
	public void refreshCircle() {
		circlepageno = 1;
		// A new list, not the adapter's cleared in place: the rows shown stay until the response
		// hands the new list to section2Adapter with a notify.
		if (sectionList != null && sectionList.size() > 0) {
			sectionList = new ArrayList<LnSection>();
		}
		refreshCircleList();
	}

	/**
	 * Asks for the circle page in circlepageno, 10 rows at a time. The parameters are built when
	 * the call is made, so the page is fixed before the reply arrives.
	 */
	public void refreshCircleList() {
		circleLoading = true;
		DataManager
				.getInstance()
				.requestForResult(
						RequestEnum.CIRCLE,
						new RequestManager.OnGetDataResult() {
							@Override
							public void onRequestResult(
									RequestEnum requestToken, int resultCode,
									Object data, Intent requestIntent) {
								// Cleared before the result is checked, so a failed request does
								// not block later scroll loads.
								circleLoading = false;
								if (resultCode == Activity.RESULT_OK) {
									FindingActivity.this.lvSection
											.onRefreshComplete();
									JSONObject obj = (JSONObject) data;
									try {
										// Each entry of business.list becomes an LnSection with
										// code, name, img and numspeople. getString throws on a
										// missing field, and the rest of that page is then skipped
										// by the catch.
										JSONArray array = obj.getJSONObject(
												"business")
												.getJSONArray("list");
										for (int i = 0; i < array.length(); i++) {
											LnSection section = new LnSection();
											JSONObject cjo = array
													.getJSONObject(i);

											section.setCode(cjo
													.getString("code"));
											section.setName(cjo
													.getString("name"));
											section.setImg(cjo.getString("img"));
											section.setNumsPeople(cjo
													.getString("numspeople"));
											sectionList.add(section);
										}
										// circlepageno moves to the next page only after a
										// successful parse; a non-OK result leaves it as it was.
										circlepageno++;

										// The adapter is created once and then handed sectionList, so
										// later pages only need setItemList() and
										// notifyDataSetChanged(). The getAdapter() check
										// re-attaches the adapter if the list view has lost it.
										if (section2Adapter == null) {
											section2Adapter = new Section2Adapter(
													FindingActivity.this,
													sectionList);
											lvSection
													.setAdapter(section2Adapter);
										} else {
											section2Adapter
													.setItemList(sectionList);
											if (lvSection.getAdapter() == null) {
												lvSection
														.setAdapter(section2Adapter);
											}
											section2Adapter
													.notifyDataSetChanged();
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									// On failure the pull indicator is stopped and the reply data
									// is shown as a toast. The list and the page are left as they
									// were.
									FindingActivity.this.lvSection
											.onRefreshComplete();
									FindingActivity.this
											.showToast(StringUtils.nullStr(data));
								}
							}
						}, RequestEnum.CIRCLE.makeRequestParam("", circlepageno, circlepagesize,
								"1"));
	}

	public void refresh() {
		// refresh() restarts topic paging at page 1 and loads into a new list, so the adapter's
		// list is not changed behind it: the rows vanish only when the response hands the new
		// list over and calls notifyDataSetChanged().
		pageno = 1;
		if (topicList != null && topicList.size() > 0) {
			topicList = new ArrayList<LnTopic>();
		}
		refreshTopicList();
	}

	/**
	 * Sends pageno, pagesize, the section code, the search key and the recommend flag. Rows from
	 * the reply are appended to topicList, so calls after refresh() add pages in order.
	 */
	private void refreshTopicList() {
		String recommend = "";
		// section is null until the SECTION response has arrived and set the default entry; a
		// topic scroll or pull before then asks for nothing, as that response loads page 1. A
		// blank code means the recommended pseudo-section, which is sent as recommend "1".
		if (section == null) {
			lvTopic.onRefreshComplete();
			return;
		}
		if (StringUtils.isBlank(section.getCode())) {
			recommend = "1";
		}
		DataManager
				.getInstance()
				.requestForResult(
						RequestEnum.TOPIC,
						new RequestManager.OnGetDataResult() {
							@Override
							public void onRequestResult(
									RequestEnum requestToken, int resultCode,
									Object data, Intent requestIntent) {
								// On success the pull indicator stops before parsing, so a
								// JSONException still leaves the list out of its refreshing state.
								if (resultCode == Activity.RESULT_OK) {
									FindingActivity.this.lvTopic
											.onRefreshComplete();
									JSONObject obj = (JSONObject) data;
									try {
										JSONArray array = obj.getJSONObject(
												"business")
												.getJSONArray("list");
										for (int i = 0; i < array.length(); i++) {
											JSONObject ojo = array
													.getJSONObject(i);
											LnTopic topic = new LnTopic();
											// JSONUtility.getString is used for every topic field,
											// including the nine image slots img to img9, unlike
											// the circle parser, which calls JSONObject.getString
											// directly.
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
											topic.setImg(JSONUtility
													.getString(ojo, "img"));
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
											topicList.add(topic);
										}
										// Advanced after all rows are added; a JSONException in
										// the loop leaves pageno unchanged.
										pageno++;
										// The adapter is created on the first reply with
										// topicList. Later replies hand over the current list,
										// which may be a new one after refresh(), and notify.
										if (topicAdapter == null) {
											topicAdapter = new TopicAdapter(
													FindingActivity.this,
													topicList);
											lvTopic.setAdapter(topicAdapter);
										} else {
											topicAdapter
													.setItemList(topicList);
											if (lvTopic.getAdapter() == null) {
												lvTopic.setAdapter(topicAdapter);
											}
											topicAdapter.notifyDataSetChanged();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									// A failed reply stops the pull indicator and shows the reply
									// data as a toast.
									FindingActivity.this.lvTopic
											.onRefreshComplete();
									FindingActivity.this
											.showToast(StringUtils.nullStr(data));
									// A failed reply carries its error text, not topics: none are
									// read from it.
									JSONObject obj = data instanceof JSONObject ? (JSONObject) data
											: new JSONObject();
									try {
										JSONArray array = obj.getJSONObject(
												"business")
												.getJSONArray("list");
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
											topic.setImg(JSONUtility
													.getString(ojo, "img"));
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
											topicList.add(topic);
										}
										pageno++;
										if (topicAdapter == null) {
											topicAdapter = new TopicAdapter(
													FindingActivity.this,
													topicList);
											lvTopic.setAdapter(topicAdapter);
										} else {
											topicAdapter
													.setItemList(topicList);
											if (lvTopic.getAdapter() == null) {
												lvTopic.setAdapter(topicAdapter);
											}
											topicAdapter.notifyDataSetChanged();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}, RequestEnum.TOPIC.makeRequestParam("", pageno, pagesize,
								section.getCode(), key, recommend));
	}

	/**
	 * Loads up to 100 sections from page 1 in one request and builds the top strip. It has no
	 * paging and no reset, so each call adds more views to llSectionTop.
	 */
	public void refreshSection() {
		DataManager.getInstance().requestForResult(RequestEnum.SECTION,
				new RequestManager.OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {
						if (resultCode == Activity.RESULT_OK) {
							JSONObject obj = (JSONObject) data;
							try {
								JSONArray array = obj.getJSONObject("business")
										.getJSONArray("list");
								// This local list hides the field sectionList used by the circle
								// list; the field is not touched here.
								List<LnSection> sectionList = new ArrayList<LnSection>();
								View view;
								TextView tvName;
								TextView tvBottom;

								// A blank-code entry is built on the client and put first in the
								// strip. refreshTopicList() sends it as recommend "1".
								LnSection section = new LnSection();
								section.setCode("");
								section.setName("论坛推荐");
								section.setImg("");

								view = inflater
										.inflate(R.layout.item_section,
												llSectionTop, false);
								view.setTag(section);
								tvName = (TextView) view
										.findViewById(R.id.item_section_tv_name);
								tvBottom = (TextView) view
										.findViewById(R.id.item_section_tv_bottom);
								tvName.setText(section.getName());
								// It starts selected: orange name and visible bottom marker, which
								// is the same look clickView gives a chosen entry.
								tvName.setTextColor(getResources().getColor(
										R.color.font_orange_color));
								tvBottom.setVisibility(View.VISIBLE);
								// Set before refresh() because refreshTopicList() returns early
								// while section is null.
								FindingActivity.this.section = section;

								// The first topic load starts here, before the server sections are
								// added to the strip.
								refresh();

								llSectionTop.addView(view);
								sectionList.add(section);
								sectionTopList.add(new SectionView(view,
										tvName, tvBottom, section));
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										clickView(v);
									}
								});

								// Server sections follow in reply order, unselected: black name
								// and hidden marker. Their views carry the LnSection as the tag so
								// clickView can read it back.
								for (int i = 0; i < array.length(); i++) {
									LnSection section2 = new LnSection();
									JSONObject cjo = array.getJSONObject(i);
									section2.setCode(cjo.getString("code"));
									section2.setName(cjo.getString("name"));
									section2.setImg(cjo.getString("img"));

									view = inflater.inflate(
											R.layout.item_section,
											llSectionTop, false);
									view.setTag(section2);
									tvName = (TextView) view
											.findViewById(R.id.item_section_tv_name);
									tvBottom = (TextView) view
											.findViewById(R.id.item_section_tv_bottom);
									tvName.setText(section2.getName());
									tvName.setTextColor(getResources()
											.getColor(R.color.font_black_color));
									tvBottom.setVisibility(View.GONE);
									llSectionTop.addView(view);
									sectionList.add(section2);

									sectionTopList.add(new SectionView(view,
											tvName, tvBottom, section2));
									view.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											clickView(v);
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							FindingActivity.this
									.showToast(StringUtils.nullStr(data));
						}
					}
				}, RequestEnum.SECTION.makeRequestParam("", 1, 100, "1"));
	}

	/**
	 * Reads the chosen section from the view's tag and makes it the topic filter. It then marks as
	 * selected each strip entry with the same code and unmarks the rest, and reloads topics from
	 * page 1.
	 */
	public void clickView(View v) {
		section = (LnSection) v.getTag();
		for (SectionView vt : sectionTopList) {
			// Entries are matched by code, not by view. If two entries shared a code, both would
			// show as selected.
			if (section.getCode().equals(vt.getSection().getCode())) {
				vt.tvName.setTextColor(getResources().getColor(
						R.color.font_orange_color));
				vt.tvBottom.setVisibility(View.VISIBLE);
			} else {
				vt.tvName.setTextColor(getResources().getColor(
						R.color.font_black_color));
				vt.tvBottom.setVisibility(View.GONE);
			}
		}
		refresh();
	}

	/**
	 * Holds one strip entry: its row view, the name text, the bottom marker and the section it
	 * stands for. clickView reads tvName and tvBottom directly from it.
	 */
	public class SectionView {
		public SectionView() {
			super();
		}

		public SectionView(View view, TextView tvName, TextView tvBottom,
				LnSection section) {
			super();
			this.view = view;
			this.tvName = tvName;
			this.tvBottom = tvBottom;
			this.section = section;
		}

		private View view;
		private TextView tvName;
		private TextView tvBottom;
		private LnSection section;

		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

		public TextView getTvName() {
			return tvName;
		}

		public void setTvName(TextView tvName) {
			this.tvName = tvName;
		}

		public TextView getTvBottom() {
			return tvBottom;
		}

		public void setTvBottom(TextView tvBottom) {
			this.tvBottom = tvBottom;
		}

		public LnSection getSection() {
			return section;
		}

		public void setSection(LnSection section) {
			this.section = section;
		}
	}
}
