/*
 * Menu of four topic lists: recent, sent, replies and collected. Each row opens
 * BbsTopicListActivity with a type code from "1" to "4". Each row's label gets a left icon drawn
 * at 45 by 45, and each row has its own TopicOnClickListener carrying its code.
 */
package com.ln.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.util.intent.IntentUtil;

public class TopicMeActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_topic_me);
		initBack(R.id.topic_me_back);
		
		// setCompoundDrawables draws each drawable at the bounds already set, so every icon needs
		// setBounds first. These sizes are in pixels.
		int width=45,height=45;
		TextView tvRecent=(TextView) findViewById(R.id.topic_me_tv_recent),
				tvSend=(TextView) findViewById(R.id.topic_me_tv_send),
				tvReply=(TextView) findViewById(R.id.topic_me_tv_reply),
				tvCollect=(TextView) findViewById(R.id.topic_me_tv_collect);
		
		Drawable recentDraw = getResources().getDrawable(R.drawable.icon_recent);
		recentDraw.setBounds(0, 0, width, height);
		tvRecent.setCompoundDrawables(recentDraw, null, null, null);
		
		Drawable sendDraw = getResources().getDrawable(R.drawable.icon_send);
		sendDraw.setBounds(0, 0, width, height);
		tvSend.setCompoundDrawables(sendDraw, null, null, null);
		
		Drawable replyDraw = getResources().getDrawable(R.drawable.icon_reply);
		replyDraw.setBounds(0, 0, width, height);
		tvReply.setCompoundDrawables(replyDraw, null, null, null);
		
		Drawable collectDraw = getResources().getDrawable(R.drawable.icon_collect);
		collectDraw.setBounds(0, 0, width, height);
		tvCollect.setCompoundDrawables(collectDraw, null, null, null);
		
		// The click targets are the rows around the labels, and each string becomes that row's
		// "type" extra.
		findViewById(R.id.topic_me_rl_recent).setOnClickListener(new TopicOnClickListener("1"));
		findViewById(R.id.topic_me_rl_send).setOnClickListener(new TopicOnClickListener("2"));
		findViewById(R.id.topic_me_rl_reply).setOnClickListener(new TopicOnClickListener("3"));
		findViewById(R.id.topic_me_rl_collect).setOnClickListener(new TopicOnClickListener("4"));
	}

	private class TopicOnClickListener implements View.OnClickListener{
		/**
		 * Fixed at construction and sent unchanged as the "type" extra on every click.
		 */
		private String type;
		
		public TopicOnClickListener(String type) {
			super();
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			Intent intent=IntentUtil.getOpenClearTopIntent(TopicMeActivity.this, BbsTopicListActivity.class);
			intent.putExtra("type", type);
			TopicMeActivity.this.startActivity(intent);
		}
	}
}
