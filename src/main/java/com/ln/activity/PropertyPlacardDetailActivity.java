/*
 * Shows one notice passed as the "placard" extra: its name, its publish time and its body,
 * rendered from HTML.
 */
package com.ln.activity;

import android.text.Html;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.model.LnPlacard;

/**
 * 公告详情
 *
 */
public class PropertyPlacardDetailActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_property_placard_detail);
		LnPlacard placard = (LnPlacard) getIntent().getSerializableExtra("placard");
		TextView tvName = (TextView) findViewById(R.id.property_placard_detail_tv_name);
		tvName.setText(placard.getName());
		TextView tvTime = (TextView) findViewById(R.id.property_placard_detail_tv_time);
		tvTime.setText(placard.getTime());
		TextView tvDetail = (TextView) findViewById(R.id.property_placard_detail_wv_detail);
		// Html.fromHtml turns the markup of the "detail" field into styled text, so tags are not
		// shown as literal characters.
		tvDetail.setText(Html.fromHtml(placard.getContext()));
	}
}
