/*
 * Builds a menu screen in initView, which overrides a method of BaseActivity: a segment control
 * whose index 0 leads to FindingActivity, four controls that only show a toast, and an overlay
 * panel that a title icon opens and a tap on the panel closes.
 */
package com.elmenex.qz.qz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.activity.base.BaseActivity;
import com.ln.activity.FindingActivity;
import com.ln.activity.R;
import com.ln.activity.TopicMeActivity;
import com.elmenex.qz.qz.util.DownImage;
import com.elmenex.qz.qz.widget.PullToRefreshListView;
import com.util.intent.IntentUtil;
import com.util.widget.SegmentView;

import org.json.JSONArray;

public class QzActivity extends BaseActivity {

	private DownImage downImage;
	private PullToRefreshListView listView;
	private JSONArray jsonArray = new JSONArray();
	private LayoutInflater layoutInflater = null;

	private int pageno = 0;
	private final int pagesize = 10;

	private Button btnfs;
	private Button btnly;
	private Button btnms;
	private ImageView jxq;

	private SegmentView segTitle;
	private RelativeLayout rlMe;
	
	@SuppressLint("SimpleDateFormat") 
	@Override
	public void initView() {
		setContentView(R.layout.activity_qz);
		initMenu(R.id.mn_fx);

		segTitle = (SegmentView) findViewById(R.id.qz_seg_title);
		// Starts with index 1 selected and the right segment styled to match, so this screen
		// corresponds to the right segment.
		segTitle.setSelectIndex(1);
		segTitle.segTvRightSel();
		segTitle.setOnSegmentViewClickListener(new SegmentView.OnSegmentViewClickListener() {
			@Override
			public void onSegmentViewClick(View v, int position) {
				// The listener ignores position and reads getSelectIndex instead, acting only when
				// that returns 0.
				if (segTitle.getSelectIndex() == 0) {
					// Uses the clear-top intent helper to reach FindingActivity; this activity is
					// not finished here.
					Intent intent = IntentUtil.getOpenClearTopIntent(QzActivity.this,FindingActivity.class);
					startActivity(intent);
				} 
			}
		});
		downImage = new DownImage();

		this.btnfs = (Button) findViewById(R.id.btnfs);
		this.btnfs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// btnfs, btnly, btnms and jxq all show the same placeholder toast and start
				// nothing.
				Toast.makeText(QzActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
			}
		});

		this.btnly = (Button) findViewById(R.id.btnly);
		this.btnly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(QzActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
			}
		});

		this.btnms = (Button) findViewById(R.id.btnms);
		this.btnms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(QzActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
			}
		});

		this.jxq = (ImageView) findViewById(R.id.jxq);
		this.jxq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(QzActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
			}
		});


		findViewById(R.id.finding_iv_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// rlMe is assigned in initMe, which runs at the end of initView, before any click
				// can arrive.
				rlMe.setVisibility(View.VISIBLE);
			}
		});
		initMe();
	}
	/**
	 * Tapping anywhere on rlMe hides it again, and the finding_me_lt item inside it opens
	 * TopicMeActivity with the same clear-top helper.
	 */
	private void initMe() {
		rlMe = (RelativeLayout) findViewById(R.id.finding_me_rl);
		rlMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlMe.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.finding_me_lt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(QzActivity.this,TopicMeActivity.class);
				startActivity(intent);
			}
		});
	}


}
