/*
 * Displays one forum topic with its images and a paged list of replies, and lets the user toggle
 * praise and collect state and post a reply, all through asynchronous DataManager requests.
 * initView binds the views, reads the topic from the Intent, fills in its fields, then starts
 * three loads: the first reply page, the user's praise state and the user's collect state. The
 * praise toggle is driven by the zan flag, while the collect state lives only in the collect
 * label's text. Reply pages build up in topicList, and pageno counts them. Every request is keyed
 * by the topic's code, so the topic must be read before any click handler or refresh runs.
 */
package com.ln.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.ReplyAdapter;
import com.ln.common.FaceUtility;
import com.ln.http.RequestEnum;
import com.ln.model.LnSection;
import com.ln.model.LnTopic;
import com.util.common.JSONUtility;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.img.ImgUtils;
import com.util.view.ViewUtil;
import com.util.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one forum topic with its replies, lets the user praise or collect it, and sends new
 * replies. Expects the launching Intent to carry the Serializable extra "topic", and "section" when known.
 */
public class BbsTopicActivity extends BaseActivity {

	/**
	 * Receives the reply rows. Its adapter is attached on the first successful page load.
	 */
	private ListView lv;
	private ClearEditText etReply;
	
	private TextView tvCollect;

	/**
	 * ivHead is bound but never filled here. iv always shows the topic's first image, and iv2 to
	 * iv9 show optional extra images whose rows are hidden when empty.
	 */
	private ImageView ivHead, iv, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9;
	private TextView tvName, tvTime, tvNickName, tvZan, tvReply, tvDetail;
	private LnSection section;
	private LnTopic topic;
	/**
	 * These are the unpraised and praised icons with matching text colours. Each toggle or praise
	 * load switches tvZan between the two pairs.
	 */
	private Drawable zanDraw, zanDrawSel;
	private int zanColor, zanColorSel;
	
	private ReplyAdapter replyAdapter;
	/**
	 * Holds every reply page loaded so far, in order. It is cleared only by refreshClearTopicList,
	 * and the adapter is given this same list.
	 */
	private List<LnTopic> topicList = new ArrayList<LnTopic>();

	/**
	 * pageno is the next reply page to request. The 0 start value is never sent, because
	 * refreshClearTopicList sets it to 1 before the first request.
	 */
	private int pageno = 0, pagesize = 10;

	/**
	 * The praise state: 1 when the current user has praised the topic, 0 otherwise. The tvZan
	 * click handler checks it to choose between saving and cancelling.
	 */
	private int zan = 0;

	@Override
	public void initView() {
		setContentView(R.layout.activity_bbs_topic);
		
		initBack(R.id.bbs_topic_back);
		
		tvZan = (TextView) findViewById(R.id.bbs_topic_tv_zan);
		// The colour is read before anything recolours the label, so cancelling a praise can
		// restore the layout's original colour.
		zanColor = tvZan.getTextColors().getDefaultColor();
		zanColorSel = getResources().getColor(R.color.font_color_zan);
		zanDraw = getResources().getDrawable(R.drawable.icon_zan);
		// setCompoundDrawables draws a drawable using its existing bounds, so each icon gets fixed
		// 30x30 bounds first; without them the icon would not appear.
		zanDraw.setBounds(0, 0, 30, 30);
		zanDrawSel = getResources().getDrawable(R.drawable.icon_zan_sel);
		zanDrawSel.setBounds(0, 0, 30, 30);
		
		ivHead = (ImageView) findViewById(R.id.bbs_topic_iv_head);
		tvName = (TextView) findViewById(R.id.bbs_topic_tv_name);
		tvTime = (TextView) findViewById(R.id.bbs_topic_tv_time);
		tvNickName = (TextView) findViewById(R.id.bbs_topic_tv_nick_name);
		tvZan = (TextView) findViewById(R.id.bbs_topic_tv_zan);
		
		// A view keeps only one click listener, so this replaces any listener initBack may have
		// set on the same button. It hides the soft keyboard before closing.
		findViewById(R.id.bbs_topic_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);

				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0 );
				}
				finish();
			}
		});
		
		tvZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is chosen by the zan flag, not the label's look. zan changes only
				// after the server confirms, so a failed request leaves both the flag and the
				// count unchanged.
				if(zan == 0){
					DataManager.getInstance().requestForResult(RequestEnum.TOPIC_PRAISE_SAVE, new RequestManager.OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
							if (resultCode == RESULT_OK) {
								zan = 1;
								tvZan.setTextColor(zanColorSel);
								tvZan.setCompoundDrawables(zanDrawSel, null, null, null);
								// The count is parsed back from the label itself, so the label
								// must hold a plain integer: "12" becomes "13", and the cancel
								// branch turns "13" back into "12".
								tvZan.setText(Integer.parseInt(tvZan.getText().toString())+1 + "");
							} else {
								showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.TOPIC_PRAISE_SAVE.makeRequestParam( topic.getCode()));
				}else{
					DataManager.getInstance().requestForResult(RequestEnum.TOPIC_PRAISE_CANCEL, new RequestManager.OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
							if (resultCode == RESULT_OK) {
								zan = 0;
								tvZan.setTextColor(zanColor);
								tvZan.setCompoundDrawables(zanDraw, null, null, null);
								tvZan.setText(Integer.parseInt(tvZan.getText().toString())-1 + "");
							} else {
								showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.TOPIC_PRAISE_CANCEL.makeRequestParam( topic.getCode()));
				}
			}
		});
		tvReply = (TextView) findViewById(R.id.bbs_topic_tv_reply);
		tvDetail = (TextView) findViewById(R.id.bbs_topic_tv_detail);
		
		iv = (ImageView) findViewById(R.id.bbs_topic_iv);
		iv2 = (ImageView) findViewById(R.id.bbs_topic_iv2);
		iv3 = (ImageView) findViewById(R.id.bbs_topic_iv3);
		iv4 = (ImageView) findViewById(R.id.bbs_topic_iv4);
		iv5 = (ImageView) findViewById(R.id.bbs_topic_iv5);
		iv6 = (ImageView) findViewById(R.id.bbs_topic_iv6);
		iv7 = (ImageView) findViewById(R.id.bbs_topic_iv7);
		iv8 = (ImageView) findViewById(R.id.bbs_topic_iv8);
		iv9 = (ImageView) findViewById(R.id.bbs_topic_iv9);

		// topic is used below without a null check, so starting this activity without the "topic"
		// extra fails here. "section" may be absent (home screen, topic lists).
		section = (LnSection) getIntent().getSerializableExtra("section");
		topic = (LnTopic) getIntent().getSerializableExtra("topic");
		
		tvCollect = (TextView) findViewById(R.id.bbs_topic_tv_title_right);
		tvCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The collect state is read from the label text. When it equals the collect
				// caption a save is sent; any other text sends a cancel, and a successful reply
				// swaps the caption.
				if("收藏".equals(tvCollect.getText())){
					DataManager.getInstance().requestForResult(RequestEnum.TOPIC_COLLECT_SAVE, new RequestManager.OnGetDataResult() {

						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
							if (resultCode == RESULT_OK) {
								showToast("操作成功");
								tvCollect.setText("取消收藏");
								
							} else {
								showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.TOPIC_COLLECT_SAVE.makeRequestParam(topic.getCode()));
				}else{
					DataManager.getInstance().requestForResult(RequestEnum.TOPIC_COLLECT_CANCEL, new RequestManager.OnGetDataResult() {

						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
							if (resultCode == RESULT_OK) {
								showToast("操作成功");
								tvCollect.setText("收藏");
							} else {
								showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.TOPIC_COLLECT_CANCEL.makeRequestParam(topic.getCode()));
				}
			}
		});
		
		
		tvName.setText(topic.getName());
		tvNickName.setText(topic.getUserName());
		Drawable replyDraw = getResources().getDrawable(R.drawable.icon_pl);
		replyDraw.setBounds(0, 0, 30, 30);
		
		tvZan.setText(topic.getNumsZan());
		tvZan.setCompoundDrawables(zanDraw, null, null, null);
		tvReply.setText(topic.getNumsReply());
		tvReply.setCompoundDrawables(replyDraw, null, null, null);
		
		FaceUtility fu = new FaceUtility(this);
		
		tvDetail.setText(fu.getFaceString(topic.getDetail()));
		tvTime.setText(topic.getTime() );
		
		// The first image slot is always loaded. Each later slot is loaded only when its URL is
		// non-blank; otherwise its whole row is hidden.
		ImgUtils.setImageView(iv, topic.getImg());
		
		if(StringUtils.isBlank(topic.getImg2())){
			findViewById(R.id.bbs_topic_ll2).setVisibility(View.GONE);
		}else{
			ImgUtils.setImageView(iv2, topic.getImg2());
		}
		
		if (!StringUtils.isBlank(topic.getImg3())) {
			ImgUtils.setImageView(iv3, topic.getImg3());
		} else {
			findViewById(R.id.bbs_topic_ll3).setVisibility(View.GONE);
		}
		
		if (!StringUtils.isBlank(topic.getImg4())) {
			ImgUtils.setImageView(iv4, topic.getImg4());
		} else {
			findViewById(R.id.bbs_topic_ll4).setVisibility(View.GONE);
		}
		
		if (!StringUtils.isBlank(topic.getImg5())) {
			ImgUtils.setImageView(iv5, topic.getImg5());
		} else {
			findViewById(R.id.bbs_topic_ll5).setVisibility(View.GONE);
		}
		
		if (!StringUtils.isBlank(topic.getImg6())) {
			ImgUtils.setImageView(iv6, topic.getImg6());
		} else {
			findViewById(R.id.bbs_topic_ll6).setVisibility(View.GONE);
		}
		
		if (!StringUtils.isBlank(topic.getImg7())) {
			ImgUtils.setImageView(iv7, topic.getImg7());
		} else {
			findViewById(R.id.bbs_topic_ll7).setVisibility(View.GONE);
		}
		
		if (!StringUtils.isBlank(topic.getImg8())) {
			ImgUtils.setImageView(iv8, topic.getImg8());
		} else {
			findViewById(R.id.bbs_topic_ll8).setVisibility(View.GONE);
		}
		
		if (!StringUtils.isBlank(topic.getImg9())) {
			ImgUtils.setImageView(iv9, topic.getImg9());
		} else {
			findViewById(R.id.bbs_topic_ll9).setVisibility(View.GONE);
		}
		
		
		etReply = (ClearEditText) findViewById(R.id.bbs_topic_et_reply);
		findViewById(R.id.bbs_topic_tv_reply_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Whitespace-only input passes this check, as long as StringUtils.isEmpty only
				// tests for zero length.
				if (StringUtils.isEmpty(etReply.getText().toString())) {
					showToast("请输入回复内容");
				} else {
					// The request's parameters, including the text from etReply, are built at
					// click time. The section code comes from the "section" extra when it was
					// passed, and from the topic's own section code otherwise.
					DataManager.getInstance().requestForResult(RequestEnum.REPLY_SEND, new RequestManager.OnGetDataResult() {

						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
							// The text box is cleared only on success, so a failed send leaves the
							// text in place for a retry.
							if (resultCode == RESULT_OK) {
								InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);

								if (imm.isActive()) {
									imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
								}
								
								etReply.setText("");
								
								showToast("操作成功");

								// The reply list is reloaded from page 1, so the new reply appears
								// in server order instead of being added by hand.
								refreshClearTopicList();
							} else {
								showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.REPLY_SEND.makeRequestParam(section != null ? section.getCode() : StringUtils.nullStr(topic.getSecCode()), topic.getCode(), "1", "",
							etReply.getText()));
				}
			}
		});

		lv = (ListView) findViewById(R.id.bbs_topic_lv);

		// All three loads start at once. The praise and collect requests read pageno at call time,
		// just after refreshClearTopicList has set it to 1.
		refreshClearTopicList();
		refreshTopicPraiseList();
		refreshTopicCollectList();
	}

	/**
	 * Empties the loaded replies and resets paging, so the next refreshTopicList fetches page 1
	 * into an empty list.
	 */
	private void refreshClearTopicList() {
		topicList.clear();
		pageno = 1;
		refreshTopicList();
	}

	/**
	 * Requests reply page pageno for the topic and adds the parsed replies to topicList. A failed
	 * result code is ignored silently, with no toast.
	 */
	private void refreshTopicList() {
		DataManager.getInstance().requestForResult(RequestEnum.REPLY, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					JSONObject object = (JSONObject) data;
					try {
						// Replies are read from business.list. A missing key or a non-object entry
						// throws JSONException, which is only printed, and pageno is then not
						// advanced. Any replies parsed before the failure stay in topicList.
						JSONArray array = object.getJSONObject("business").getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject ojo = array.getJSONObject(i);
							// This local shadows the topic field inside the callback. The request
							// parameter below still uses the field, since it is evaluated outside
							// this class.
							LnTopic topic = new LnTopic();
							topic.setCode(JSONUtility.getString(ojo, "code"));
							topic.setTime(JSONUtility.getString(ojo, "time"));
							topic.setUserName(JSONUtility.getString(ojo, "username"));
							topic.setDetail(JSONUtility.getString(ojo, "detail"));
							topic.setImg(JSONUtility.getString(ojo, "img"));

							topicList.add(topic);
						}
						// pageno moves ahead once per successful page. For example, page 1 loads
						// and pageno becomes 2, ready for the next page.
						pageno++;

						// The adapter is created once and then reused. Later loads hand it the
						// same topicList and notify it, and it is re-attached only if the ListView
						// has lost it.
						if (replyAdapter == null) {
							replyAdapter = new ReplyAdapter(BbsTopicActivity.this, topicList);
							lv.setAdapter(replyAdapter);
						} else {
							replyAdapter.setItemList(topicList);
							if (lv.getAdapter() == null) {
								lv.setAdapter(replyAdapter);
							}
							replyAdapter.notifyDataSetChanged();
						}
						ViewUtil.setListViewHeight(replyAdapter,lv);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.REPLY.makeRequestParam("", pageno, pagesize, topic.getCode()));
	}
	
	/**
	 * Only a non-empty result changes the label, to the cancel caption. An empty list leaves the
	 * layout's default caption as it is.
	 */
	private void refreshTopicCollectList() {
		DataManager.getInstance().requestForResult(RequestEnum.TOPIC_COLLECT, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					JSONObject object = (JSONObject) data;
					try {
						JSONArray array = object.getJSONObject("business").getJSONArray("list");
						if(array.length() > 0){
							tvCollect.setText("取消收藏");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.TOPIC_COLLECT.makeRequestParam("", pageno, pagesize, "1", topic.getCode()));
	}
	
	/**
	 * Sets the zan flag and the icon and colour from whether the user's praise list is non-empty.
	 * It does not touch the count, which initView already set from the topic.
	 */
	private void refreshTopicPraiseList() {
		DataManager.getInstance().requestForResult(RequestEnum.TOPIC_PRAISE, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					JSONObject object = (JSONObject) data;
					try {
						JSONArray array = object.getJSONObject("business").getJSONArray("list");
						if(array.length() > 0){
							zan = 1;
							tvZan.setTextColor(zanColorSel);
							tvZan.setCompoundDrawables(zanDrawSel, null, null, null);
						}else{
							zan = 0;
							tvZan.setTextColor(zanColor);
							tvZan.setCompoundDrawables(zanDraw, null, null, null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.TOPIC_PRAISE.makeRequestParam("", pageno, pagesize, "1", topic.getCode()));
	}
}
