/*
 * Collects a circle name and an announcement, sends them as a type 84 request signed with an MD5
 * digest, and on success opens MpActivity with the circle the server returns. The title bar's
 * right text calls submitData, which checks both fields, builds bizData and its digest, and hands
 * them to GetPostData, whose callback decides whether to leave this screen.
 */
package com.elmenex.qz.qz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ln.activity.R;
import com.elmenex.qz.qz.util.GetPostData;
import com.elmenex.qz.qz.util.MD5;
import com.elmenex.qz.qz.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
 * 发布
 */
public class FbActivity extends Activity {


	private TextView title_center_text;
	private TextView title_right_text;
	private ImageView title_left_img;

	private EditText remark;
	private EditText name;
	private String imagePath = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fb);

		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("新建圈子");

		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setText("发布");
		title_right_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitData();
			}
		});


		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		remark = (EditText) findViewById(R.id.remark);
		name = (EditText) findViewById(R.id.name);
	}

	/*
	 * 转义单引号与反斜杠，避免输入内容破坏请求串
	 */
	private static String escape(String value){
		// Backslashes must be doubled before quotes are escaped; in the other order the backslash
		// added before each quote would itself be doubled, turning it's into it\\'s instead of
		// it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	/*
	 * 提交数据
	 */
	private void submitData(){
		// The name is checked first, so when both fields fail StringUtil.checkString only the name
		// prompt is shown and nothing is sent.
		if(!StringUtil.checkString(name.getText().toString())){
			Toast.makeText(FbActivity.this, "请输入圈子名称...", Toast.LENGTH_SHORT).show();
		}else if(!StringUtil.checkString(remark.getText().toString())){
			Toast.makeText(FbActivity.this, "请输入公告...", Toast.LENGTH_SHORT).show();
		}else{
			Map<String, String> param = new HashMap<String, String>();
			
			// The request body is built by string concatenation with single quotes, so user text
			// must go through escape(). imagePath is never assigned here, so it sends no image.
			param.put("bizData", "{'reqType':'84','appId':'YOUR_APP_ID','appKey':'YOUR_APP_KEY','token':'YOUR_TOKEN','business':{'name':'"+escape(name.getText().toString())+"','img':'"+imagePath+"','remark':'"+escape(remark.getText().toString())+"'}}");
			// The digest is MD5.ENCODE of the exact bizData string followed by a fixed salt, so it
			// must be computed after bizData is final and from the same string that is sent.
			param.put("digest", MD5.ENCODE(param.get("bizData")+"YOUR_DIGEST_SALT"));
			
			GetPostData.newInstance(FbActivity.this, new GetPostData.OnPostExecuteResultServiceLisener() {
				@Override
				public void result(JSONObject jsonObject) {
					try {
						// Only status "99" counts as success; any other status leaves the user on
						// this screen with no message, an unreadable reply with a retry hint.
						if("99".equals(jsonObject.getString("status"))){//成功
							// The reply's business object is passed on as a JSON string under obj,
							// which MpActivity parses in onCreate; finishing this screen keeps the
							// form off the back stack.
							Intent i = new Intent(FbActivity.this,MpActivity.class).putExtra("obj", jsonObject.getJSONObject("business").toString());
							startActivity(i);
							FbActivity.this.finish();
						}
					} catch (Exception e) { Toast.makeText(FbActivity.this, "请稍候重试", Toast.LENGTH_SHORT).show(); }
				}
			}).execute(param);
			
		}
	}
	
}
