/*
 * Shows the score layout with a back control.
 */
package com.ln.activity;

import com.activity.base.BaseActivity;

public class ScoreActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_score);
		initBack(R.id.score_back);
	}

}
