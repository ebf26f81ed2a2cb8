/*
 * Edits or creates a forum topic. The screen is filled from a passed LnTopic, if any, and the
 * section list is requested at once so the edited topic's section name can be shown. Faces are
 * inserted into the text as codes, and images are picked from the system, uploaded one by one, and
 * gathered as returned addresses in imgList, which the grid adapter shares. send checks login and
 * fields, then posts section, topic code, title, text and images. All request callbacks run on the
 * main thread, which the shared fields rely on.
 */
package com.ln.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.BbsImgAdapter;
import com.ln.common.FaceUtility;
import com.ln.http.RequestEnum;
import com.ln.model.LnSection;
import com.ln.model.LnTopic;
import com.util.file.FileUtils;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.http.TokenManager;
import com.util.intent.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖 / 编辑帖子: a new topic, or with the extra "topic" the edit of one of the user's topics.
 * Sends TOPIC_SEND and returns RESULT_OK on success (request 13 of its callers).
 */
public class BbsSendActivity extends BaseActivity {

	/** 最多图片数 */
	private static final int MAX_IMG = 9;
	/**
	 * Request code for the image picker, checked in onActivityResult.
	 */
	private static final int REQUEST_IMG = 1;

	private TextView tvSection;
	private EditText etTitle, etContext;
	private View llBq;
	private ImageView ivBq;
	private FaceUtility faceUtility;

	/** The topic being edited, null for a new one. */
	private LnTopic topic;
	/**
	 * The chosen section; when editing it starts as a stub with only the code until SECTION
	 * returns.
	 */
	private LnSection section;
	/**
	 * Null until SECTION succeeds; a failed load leaves it null, so the next tap on the section
	 * row loads again.
	 */
	private List<LnSection> sectionList;

	/** Addresses returned by IMG_UPLOAD, shared with imgAdapter (which removes on tap). */
	private List<String> imgList = new ArrayList<String>();
	private BbsImgAdapter imgAdapter;

	/**
	 * Set before TOPIC_SEND and cleared in its callback, so repeated taps send only once.
	 */
	private boolean sending = false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_bbs_send);
		initBack(R.id.bbs_send_back);

		faceUtility = new FaceUtility(this);
		tvSection = (TextView) findViewById(R.id.bbs_send_tv_section);
		etTitle = (EditText) findViewById(R.id.bbs_send_et_title);
		etContext = (EditText) findViewById(R.id.bbs_send_et_context);
		llBq = findViewById(R.id.bbs_send_ll_bq);
		ivBq = (ImageView) findViewById(R.id.bbs_send_iv_bq);

		// The adapter gets imgList itself, so changes here only need notifyDataSetChanged.
		imgAdapter = new BbsImgAdapter(this, imgList);
		((GridView) findViewById(R.id.bbs_send_gv)).setAdapter(imgAdapter);

		topic = (LnTopic) getIntent().getSerializableExtra("topic");
		if (topic != null) {
			// 编辑: the section name is filled in when the section list arrives
			section = new LnSection();
			section.setCode(topic.getSecCode());
			etTitle.setText(topic.getName());
			etContext.setText(faceUtility.getFaceString(topic.getDetail()));
			// The nine image fields are read in order and blank ones skipped, so the list has no
			// gaps.
			String[] imgs = { topic.getImg(), topic.getImg2(), topic.getImg3(), topic.getImg4(), topic.getImg5(),
					topic.getImg6(), topic.getImg7(), topic.getImg8(), topic.getImg9() };
			for (String img : imgs) {
				if (!StringUtils.isBlank(img)) {
					imgList.add(img);
				}
			}
			// The grid was bound before the list was filled, so it is told to refresh.
			imgAdapter.notifyDataSetChanged();
		}

		findViewById(R.id.bbs_send_rl_section).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening before the list exists loads it first and shows the choice when it
				// arrives.
				if (sectionList == null) {
					loadSections(true);
				} else {
					showSectionDialog();
				}
			}
		});

		// 表情
		GridView gvBq = (GridView) findViewById(R.id.bbs_send_gv_bq);
		gvBq.setAdapter(new FaceAdapter());
		gvBq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The code goes into the text (that is what is sent), shown as its image
				Editable text = etContext.getText();
				// A selection of -1, with no cursor, is treated as 0, so the face goes at the
				// start.
				int start = Math.max(etContext.getSelectionStart(), 0);
				int end = Math.max(etContext.getSelectionEnd(), 0);
				// Start and end can be reversed when selecting backwards; with the selection 5 to
				// 2 the range 2 to 5 is replaced by the face.
				text.replace(Math.min(start, end), Math.max(start, end),
						faceUtility.getFaceString(FaceUtility.getFaceCode(position)));
			}
		});
		ivBq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the face panel and its icon together.
				if (llBq.getVisibility() == View.VISIBLE) {
					llBq.setVisibility(View.GONE);
					ivBq.setImageResource(R.drawable.bbs_bq);
				} else {
					// The keyboard is closed so it does not cover the face grid.
					hideKeyboard(v);
					llBq.setVisibility(View.VISIBLE);
					ivBq.setImageResource(R.drawable.bbs_bq_sel);
				}
			}
		});

		// 图片
		findViewById(R.id.bbs_send_iv_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked when picking; uploads still running are checked again when they return.
				if (imgList.size() >= MAX_IMG) {
					showToast("最多只能上传" + MAX_IMG + "张图片");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				try {
					startActivityForResult(intent, REQUEST_IMG);
				} catch (ActivityNotFoundException e) {
					showToast("没有可选择图片的应用");
				}
			}
		});

		findViewById(R.id.bbs_send_tv_title_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(v);
			}
		});

		// Silent load at start; errors are shown only when the user asked for the list.
		loadSections(false);
	}

	/** 版块列表 (SECTION); show opens the choice once it has arrived. */
	private void loadSections(final boolean show) {
		DataManager.getInstance().requestForResult(RequestEnum.SECTION, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					try {
						// The list is read from business.list, each entry needing code and name,
						// and any missing key ends the parse.
						JSONArray array = ((JSONObject) data).getJSONObject("business").getJSONArray("list");
						List<LnSection> list = new ArrayList<LnSection>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject cjo = array.getJSONObject(i);
							LnSection s = new LnSection();
							s.setCode(cjo.getString("code"));
							s.setName(cjo.getString("name"));
							list.add(s);
							// Swaps the editing stub for the full section and shows its name.
							if (section != null && s.getCode().equals(section.getCode())) {
								section = s;
								tvSection.setText(s.getName());
							}
						}
						// Assigned only after every entry parsed, so a bad reply leaves the old
						// value.
						sectionList = list;
						if (show) {
							showSectionDialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (show) {
					showToast(StringUtils.nullStr(data));
				}
			}
		}, RequestEnum.SECTION.makeRequestParam("", 1, 100, "1"));
	}

	private void showSectionDialog() {
		// An empty reply shows a toast instead of an empty dialog.
		if (sectionList.isEmpty()) {
			showToast("暂无版块");
			return;
		}
		String[] names = new String[sectionList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = sectionList.get(i).getName();
		}
		new AlertDialog.Builder(this).setTitle("选择版块").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				section = sectionList.get(which);
				tvSection.setText(section.getName());
			}
		}).show();
	}

	private void send(final View v) {
		// No session user sends the user to login and keeps the draft here.
		if (TokenManager.getSessionUser() == null) {
			Intent intent = IntentUtil.getOpenClearTopIntent(this, LoginActivity.class);
			startActivity(intent);
			return;
		}
		// Both fields are trimmed, so text of only spaces counts as empty.
		String title = StringUtils.nullStr(etTitle.getText()).trim();
		String context = StringUtils.nullStr(etContext.getText()).trim();
		// Checks run in order and only the first failing one shows a toast.
		if (section == null || StringUtils.isBlank(section.getCode())) {
			showToast("请选择版块");
		} else if (StringUtils.isEmpty(title)) {
			showToast("请输入标题");
		} else if (StringUtils.isEmpty(context)) {
			showToast("请输入内容");
		} else if (!sending) {
			// Set only after every check passed, so a failed check never blocks a later send.
			sending = true;
			DataManager.getInstance().requestForResult(RequestEnum.TOPIC_SEND, new RequestManager.OnGetDataResult() {
				@Override
				public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
					// Cleared on both outcomes, so a failed send can be tried again.
					sending = false;
					if (resultCode == RESULT_OK) {
						hideKeyboard(v);
						showToast("操作成功");
						setResult(RESULT_OK);
						finish();
					} else {
						showToast(StringUtils.nullStr(data));
					}
				}
			}, RequestEnum.TOPIC_SEND.makeRequestParam(section.getCode(), topic == null ? "" : topic.getCode(), "1",
					title, context, new ArrayList<String>(imgList)));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other requests, a cancelled pick or a reply without a URI are ignored.
		if (requestCode != REQUEST_IMG || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		// The whole image is read into memory before the upload; null means it could not be read.
		byte[] bytes = FileUtils.readBytes(this, uri);
		if (bytes == null) {
			showToast("读取图片失败");
			return;
		}
		showToast("图片上传中...");
		DataManager.getInstance().requestForResult(RequestEnum.IMG_UPLOAD, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					try {
						String img = ((JSONObject) data).getJSONObject("business").getString("img");
						// Several uploads may be running, so the limit is checked again and
						// results beyond nine are dropped.
						if (imgList.size() < MAX_IMG) {
							imgList.add(img);
							imgAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						// A reply without business.img counts as a failed upload.
						showToast("图片上传失败");
					}
				} else {
					showToast(StringUtils.nullStr(data));
				}
			}
		}, RequestEnum.IMG_UPLOAD.makeRequestParam(bytes, FileUtils.getName(this, uri), "1"));
	}

	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/** 表情列表, one item_bq row per face */
	private class FaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Grid position, FACES index and the index given to getFaceCode are the same number,
			// which keeps image and code matched.
			return FaceUtility.FACES.length;
		}

		@Override
		public Object getItem(int position) {
			return FaceUtility.FACES[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused when offered, and only the image is set again.
				convertView = LayoutInflater.from(BbsSendActivity.this).inflate(R.layout.item_bq, parent, false);
			}
			((ImageView) convertView.findViewById(R.id.item_bq_iv)).setImageResource(FaceUtility.FACES[position]);
			return convertView;
		}
	}
}
