/*
 * Shows one article received as the serialized "lore" extra: its name, time, detail text and
 * image, under a title picked from the "loretype" extra.
 */
package com.ln.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.model.LnFloorLore;
import com.util.img.ImgUtils;

public class FloorLoreDetailActivity extends BaseActivity {

	@Override
	public void initView() {

		setContentView(R.layout.activity_floor_lore_detail);
		initBack(R.id.floor_lore_detail_back);
		
		String loretype = getIntent().getStringExtra("loretype");
		String title = null;
		// Types 1, 2, 3, 4 and 9 have titles; any other value leaves title null, so the title view
		// shows no text.
		if("1".equals(loretype)){
			title = "购房知识";
		} else if("2".equals(loretype)){
			title = "注意事项";
		} else if("3".equals(loretype)){
			title = "楼市资讯";
		}  else if("4".equals(loretype)){
			title = "促销活动";
		} else if("9".equals(loretype)){
			title = "论坛推荐";
		}
		// The "lore" extra is required: it is used below without a null check.
		final LnFloorLore lore = (LnFloorLore) getIntent().getSerializableExtra("lore");
		
		TextView tvTitle = (TextView) findViewById(R.id.floor_lore_detail_tv_title);
		tvTitle.setText(title);
		
		TextView tvName = (TextView) findViewById(R.id.floor_lore_detail_tv_name);
		tvName.setText(lore.getName());
		
		TextView tvTime = (TextView) findViewById(R.id.floor_lore_detail_tv_time);
		tvTime.setText(lore.getTime());
		
		TextView tvDetail = (TextView) findViewById(R.id.floor_lore_detail_tv_detail);
		tvDetail.setText(lore.getDetail());
		
		ImageView iv = (ImageView) findViewById(R.id.floor_lore_detail_iv);
		ImgUtils.setImageView(iv, lore.getImg());
	}
}
