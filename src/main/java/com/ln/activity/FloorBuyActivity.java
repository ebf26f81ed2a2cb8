/*
 * Shows one group-buy entry, the LnFloorInfo passed as the "floorinfo" extra, as an image, name,
 * size, legend and detail text, with a phone label that opens the dialer. FloorInfoActivity opens
 * it when its list type is "5".
 */
package com.ln.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.model.LnFloorInfo;
import com.util.img.ImgUtils;

public class FloorBuyActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_floor_buy);
		this.initBack(R.id.floor_buy_back);
		// Final so the dial listener can capture it; every view below reads from it.
		final LnFloorInfo info = (LnFloorInfo) this.getIntent().getSerializableExtra("floorinfo");
		ImageView iv = (ImageView) this.findViewById(R.id.floor_buy_iv);
		ImgUtils.setImageView(iv, info.getImg());
		TextView tvName = (TextView) this.findViewById(R.id.floor_buy_tv_name);
		tvName.setText(info.getName());
		TextView tvSize = (TextView) this.findViewById(R.id.floor_buy_tv_size);
		tvSize.setText(info.getSize());
		TextView tvLegend = (TextView) this.findViewById(R.id.floor_buy_tv_legend);
		tvLegend.setText(info.getLegend());
		TextView tvTel = (TextView) this.findViewById(R.id.floor_buy_tv_tel);
		tvTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the entry's number filled in and leaves
				// placing the call to the user.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.getTel()));
				FloorBuyActivity.this.startActivity(intent);				
			}
		});
		TextView tvDetail = (TextView) this.findViewById(R.id.floor_buy_tv_detail);
		tvDetail.setText(info.getDetail());
	}

}
