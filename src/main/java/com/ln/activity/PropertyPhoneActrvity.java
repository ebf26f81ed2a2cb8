/*
 * Lists satisfaction types; tapping an item opens PropertySatisfactionActivity with the chosen
 * LnSatisfactionType as "type" and the owner received by this screen as "owner".
 */
package com.ln.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.model.LnOwner;
import com.ln.model.LnSatisfactionType;
import com.util.intent.IntentUtil;

/**
 * 物业电话：选择类型后进入满意度页面
 *
 */
public class PropertyPhoneActrvity extends BaseActivity {

	private ListView	lv;
	private LnOwner		owner;

	@Override
	public void initView() {
		setContentView(R.layout.activity_property_phone);
		initBack(R.id.property_phone_type_back);
		// Kept only to be forwarded unchanged to the next screen.
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		lv = (ListView) findViewById(R.id.property_phone_type_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast requires the list's adapter to return LnSatisfactionType items.
				LnSatisfactionType st = (LnSatisfactionType) parent.getAdapter().getItem(position);
				Intent intent = IntentUtil.getOpenClearTopIntent(PropertyPhoneActrvity.this, PropertySatisfactionActivity.class);
				intent.putExtra("type", st);
				intent.putExtra("owner", owner);
				startActivity(intent);
			}
		});
	}

}
