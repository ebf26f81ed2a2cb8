/*
 * Shows one floor-plan entry, the LnFloorInfo passed as the "floorinfo" extra, as an image, name,
 * size, legend, phone number and detail text, and lets a tap on the phone number open the dialer.
 * FloorInfoActivity opens it when its list type is "1".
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

public class FloorApartmentActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_floor_apartment);
		this.initBack(R.id.floor_apartment_back);
		// Final so the click listener below can capture it; the extra must be present, since every
		// field is read from it.
		final LnFloorInfo info = (LnFloorInfo) this.getIntent().getSerializableExtra("floorinfo");
		ImageView iv = (ImageView) this.findViewById(R.id.floor_apartment_iv);
		ImgUtils.setImageView(iv, info.getImg());
		TextView tvName = (TextView) this.findViewById(R.id.floor_apartment_tv_name);
		tvName.setText(info.getName());
		TextView tvSize = (TextView) this.findViewById(R.id.floor_apartment_tv_size);
		tvSize.setText(info.getSize());
		TextView tvLegend = (TextView) this.findViewById(R.id.floor_apartment_tv_legend);
		tvLegend.setText(info.getLegend());
		TextView tvTel = (TextView) this.findViewById(R.id.floor_apartment_tv_tel);
		tvTel.setText(info.getTel());
		tvTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.getTel()));
				FloorApartmentActivity.this.startActivity(intent);				
			}
		});
		TextView tvDetail = (TextView) this.findViewById(R.id.floor_apartment_tv_detail);
		tvDetail.setText(info.getDetail());
	}

}
