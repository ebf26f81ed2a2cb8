/*
 * Shows one of four paged topic lists chosen by the "type" extra ("1" to "4"), each backed by its
 * own request enum. Pull-to-refresh restarts at page 1, and stopping the scroll at the end loads
 * the next page. refresh and refreshTopicList send the request; TopicOnGetDataResult parses the
 * response into LnTopic rows, appends them to topicList, advances pageno, and creates or updates
 * TopicAdapter. topicList and pageno are shared by the scroll listener, refresh and the response
 * handler. Item taps open the topic detail, and the adapter's edit and delete callbacks open the
 * send screen or delete and reload.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.TopicAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnTopic;
import com.util.common.JSONUtility;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.widget.PullToRefreshListView;
import com.util.widget.SlideDelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsTopicListActivity extends BaseActivity {
	
	/**
	 * Rows shown by the adapter. Later pages are appended to this same instance, and refresh swaps
	 * in a new one that reaches the adapter through setItemList.
	 */
	private List<LnTopic> topicList = new ArrayList<LnTopic>();
	private TopicAdapter topicAdapter;
	
	/**
	 * Picks both the title and the request. Any value other than "1" to "4", including a missing
	 * extra, leaves the title empty and sends no request.
	 */
	private String type;
	
	/**
	 * Next page to request. It starts at 0, but initView calls refresh, which sets it to 1 before
	 * the first request is sent.
	 */
	private int pageno = 0;
	private int pagesize = 10;
	
	private PullToRefreshListView lvTopic;
	/**
	 * The one item currently slid open, kept so that opening another item can close it first.
	 */
	private SlideDelView mLastSlideViewWithStatusOn;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_bbs_topic_list);
		
		initBack(R.id.bbs_topic_list_back);
		
		type = getIntent().getStringExtra("type");
		String title = "";
		if("1".equals(type)) {
			title = "最近浏览的帖子";
		} else if("2".equals(type)) {
			title = "发表的帖子";
		} else if("3".equals(type)) {
			title = "回复的帖子";
		} else if("4".equals(type)) {
			title = "收藏的帖子";
		}
		((TextView) findViewById(R.id.bbs_topic_list_title)).setText(title);
		
		lvTopic = (PullToRefreshListView) findViewById(R.id.bbs_topic_list_lv_topic);
		lvTopic.setonRefreshListener(new PullToRefreshListView.OnPullDownRefreshListener() {

			@Override
			public void onRefresh() {
				refresh();
			}
			
		});
		lvTopic.setOnScrollSteteChangeListener(new PullToRefreshListView.OnScrollStateChangListener() {
			
			@Override
			public void onScrollStateChanged(int scrollState) {
				// when scrolling stops at the end of the list, load the next page
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int lastVisibleItem = lvTopic.getLastVisiblePosition();
					int count = topicList.size();
					// Loads only when the last visible position equals the number of topics held.
					// For example, after page 1 there are 10 rows, so position 10 triggers page 2.
					if(lastVisibleItem == count) {
						refreshTopicList();
					}
				}
			}
			
		});
		
		lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Takes the item from the adapter of the clicked list and passes it as the "topic"
				// extra, which compiles only because LnTopic can be stored in an Intent.
				LnTopic topic = (LnTopic) parent.getAdapter().getItem(position);
				Intent toDetailIntent = IntentUtil.getOpenClearTopIntent(BbsTopicListActivity.this, BbsTopicActivity.class);
				toDetailIntent.putExtra("topic", topic);
				startActivity(toDetailIntent);
			}
			
		});
		
		refresh();
	}
	
	/**
	 * Restarts from page 1 into a new list, so the response replaces the rows rather than
	 * appending to them, and the adapter keeps the rows shown until then.
	 */
	public void refresh() {
		pageno = 1;
		// An empty list is kept as is, since there are no old rows to replace.
		if(topicList != null && topicList.size() > 0) {
			topicList = new ArrayList<LnTopic>();
		}
		
		refreshTopicList();
	}
	
	private void refreshTopicList() {
		// Every type sends the same page number and size; only the collect request takes an extra
		// trailing empty argument.
		if ("1".equals(type)) {
			DataManager.getInstance().requestForResult(RequestEnum.TOPIC_SEE,
					new TopicOnGetDataResult(), RequestEnum.TOPIC_SEE
							.makeRequestParam("", pageno, pagesize, "1"));
		} else if ("2".equals(type)) {
			DataManager.getInstance().requestForResult(RequestEnum.TOPIC_SEND_LIST,
					new TopicOnGetDataResult(), RequestEnum.TOPIC_SEND_LIST
							.makeRequestParam("", pageno, pagesize, "1"));
		} else if ("3".equals(type)) {
			DataManager.getInstance().requestForResult(RequestEnum.TOPIC_REPLY_LIST,
					new TopicOnGetDataResult(), RequestEnum.TOPIC_REPLY_LIST
							.makeRequestParam("", pageno, pagesize, "1"));
		} else if ("4".equals(type)) {
			DataManager.getInstance().requestForResult(RequestEnum.TOPIC_COLLECT,
					new TopicOnGetDataResult(), RequestEnum.TOPIC_COLLECT
							.makeRequestParam("", pageno, pagesize, "1",""));
		}
	}
	
	private class TopicOnGetDataResult implements RequestManager.OnGetDataResult {

		@Override
		public void onRequestResult(RequestEnum requestToken, int resultCode,
				Object data, Intent requestIntent) {
			// The refresh indicator is stopped whatever the result; on any other result code
			// pageno stays where it was, so the same page is asked for again next time.
			lvTopic.onRefreshComplete();
			if(resultCode == Activity.RESULT_OK) {
				
				JSONObject jo = (JSONObject) data;
				try {
					// Expects business.list. A missing key throws JSONException, which is only
					// logged and leaves pageno and the adapter untouched, although rows parsed
					// before the failure stay in topicList.
					JSONArray plist = jo.getJSONObject("business").getJSONArray("list");
					for (int i = 0; i < plist.length(); i++) {
						JSONObject ojo = plist.getJSONObject(i);
						LnTopic topic = new LnTopic();
						topic.flagSlide = true;
						topic.setCode(JSONUtility.getString(ojo, "code"));
						topic.setTime(JSONUtility.getString(ojo, "time"));
						topic.setUserName(JSONUtility.getString(ojo, "username"));
						topic.setSecCode(JSONUtility.getString(ojo, "seccode"));
						topic.setName(JSONUtility.getString(ojo, "name"));
						topic.setDetail(JSONUtility.getString(ojo, "detail"));
						topic.setImg(JSONUtility.getString(ojo, "img"));
						topic.setImg2(JSONUtility.getString(ojo, "img2"));
						topic.setImg3(JSONUtility.getString(ojo, "img3"));
						topic.setImg4(JSONUtility.getString(ojo, "img4"));
						topic.setImg5(JSONUtility.getString(ojo, "img5"));
						topic.setImg6(JSONUtility.getString(ojo, "img6"));
						topic.setImg7(JSONUtility.getString(ojo, "img7"));
						topic.setImg8(JSONUtility.getString(ojo, "img8"));
						topic.setImg9(JSONUtility.getString(ojo, "img9"));
						topic.setNumsReply(JSONUtility.getString(ojo, "numsreply"));
						topic.setNumsZan(JSONUtility.getString(ojo, "numszan"));
						topicList.add(topic);
					}
					// Advances only after the whole page has parsed. If page 1 succeeds, the next
					// end-of-list load asks for page 2.
					pageno ++;
					
					// The adapter is built once, with the current topicList and its slide and edit
					// callbacks; later responses reuse it.
					if (topicAdapter == null) {
						topicAdapter = new TopicAdapter(BbsTopicListActivity.this, 
								topicList, new SlideDelView.OnSlideListener() {
							
							@Override
							public void onSlide(View view, int status) {
								// Closes the previously open item when a different one reports a
								// slide, so at most one stays open; the same view reporting again
								// is left alone.
								if (mLastSlideViewWithStatusOn != null
										&& mLastSlideViewWithStatusOn != view) {
									mLastSlideViewWithStatusOn.shrink();
								}
								
								// the item has been slid open
								if (status == SlideDelView.SLIDE_STATUS_ON) {
									mLastSlideViewWithStatusOn = (SlideDelView) view;
								}
							}
							
						}, new TopicAdapter.TopicEditOnClickListener() {

							@Override
							public void onEdit(LnTopic topic) {
								Intent toSendOrEditIntent = IntentUtil.getOpenClearTopIntent(
										BbsTopicListActivity.this, BbsSendActivity.class);
								toSendOrEditIntent.putExtra("topic", topic);
								// Opens the send screen with this topic for editing, under request
								// code 13.
								startActivityForResult(toSendOrEditIntent, 13);
							}

							@Override
							public void onDel(LnTopic topic) {
								DataManager.getInstance().requestForResult(RequestEnum.TOPIC_DEL, 
										new RequestManager.OnGetDataResult() {

											@Override
											public void onRequestResult(
													RequestEnum requestToken,
													int resultCode, Object data,
													Intent requestIntent) {
												// Reloads from page 1 whatever the delete's result
												// code, so the list shows the server's current rows
												// either way.
												refresh();
											}
									
								}, RequestEnum.TOPIC_DEL.makeRequestParam(topic.getCode()));
							}
							
						});
						lvTopic.setAdapter(topicAdapter);
					} else {
						// Hands over the list in case refresh replaced it, then re-attaches the
						// adapter if the list view has none, before notifying.
						topicAdapter.setItemList(topicList);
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

	}
	
}
