/*
 * Shows a title bar for starting a new circle: the right-hand text opens FbActivity, where the
 * circle is filled in and submitted, and the left image closes this screen.
 */
package com.elmenex.qz.qz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.activity.R;

/*
 * 创建圈子
 */
public class CjqzActivity extends Activity {
	
	
	private TextView title_center_text;
	private TextView title_right_text;
	private ImageView title_left_img;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cjqz);
		
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("新建圈子");
		
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setText("发布");
		title_right_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen is not finished here, so it stays on the back stack beneath
				// FbActivity and whatever that screen opens next.
				startActivity(new Intent(CjqzActivity.this,FbActivity.class));
			}
		});
		
		
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
