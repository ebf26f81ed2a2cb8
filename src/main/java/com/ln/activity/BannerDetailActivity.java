/*
 * Displays one advertisement passed as the serializable "ad" extra, with its name, time and
 * description in text views and its URL image loaded through ImgUtils; the extra must be present.
 */
package com.ln.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.model.LnAd;
import com.util.img.ImgUtils;

public class BannerDetailActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_banner_detail);
		initBack(R.id.banner_detail_back);
		LnAd ad = (LnAd) getIntent().getSerializableExtra("ad");
		((TextView) findViewById(R.id.banner_detail_tv_name)).setText(ad.getName());
		((TextView) findViewById(R.id.banner_detail_tv_time)).setText(ad.getTime());
		((TextView) findViewById(R.id.banner_detail_tv_detail)).setText(ad.getDesc());
		ImageView iv = (ImageView) findViewById(R.id.banner_detail_iv);
		ImgUtils.setImageView(iv, ad.getUrl());
	}

}
