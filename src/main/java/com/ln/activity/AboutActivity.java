package com.ln.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.util.intent.IntentUtil;

/**
 * 关于我们: shows the version and a service number that opens the dialer when tapped.
 */
public class AboutActivity extends BaseActivity {

	private TextView tvTel;

	@Override
	public void initView() {
		setContentView(R.layout.activity_about);
		initBack(R.id.about_back);

		((TextView) findViewById(R.id.about_version_code)).setText(getString(R.string.version)
				+ getString(R.string.version_name));

		// The number opened in the dialer is this view's text, so it comes from the layout.
		tvTel = (TextView) findViewById(R.id.about_tv_tel);
		tvTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialer with the number shown
				Intent intent = IntentUtil.getTelIntent(tvTel.getText().toString().trim());
				// startActivity throws ActivityNotFoundException when no app handles the dial
				// intent.
				startActivity(intent);
			}
		});
	}
}
