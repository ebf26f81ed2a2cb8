/*
 * Shows one circle's details from the JSON string in the obj extra, filling name, username, time
 * and remark, loading the img picture, then sending a type 85 request with the circle's seccode.
 * The jrbutton control appears only when the isShowAdd extra is the string true, which
 * QzgcActivity sets and FbActivity does not.
 */
package com.elmenex.qz.qz;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.activity.R;
import com.elmenex.qz.qz.util.DownImage;
import com.elmenex.qz.qz.util.GetPostData;
import com.elmenex.qz.qz.util.MD5;
import com.util.http.TokenManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MpActivity extends Activity {

	private TextView title_center_text;
	private TextView title_right_text;
	private ImageView title_left_img;
	private String imagePath;

	private TextView name;
	private TextView qz;
	private TextView time;
	private TextView remark;

	private ImageView back;

	private JSONObject jsonObject;

	private DownImage downImage;
	private TextView jrbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mp);
		// All setup sits in one try block: an unparsable obj extra or a missing key stops the
		// remaining steps at that point with the error only logged, so later views keep their
		// layout defaults.
		try{
			downImage = new DownImage();
			jsonObject = new JSONObject(getIntent().getStringExtra("obj"));

			this.jrbutton = (TextView) findViewById(R.id.jrbutton);

			if("true".equals(this.getIntent().getStringExtra("isShowAdd"))){
				jrbutton.setVisibility(View.VISIBLE);
			}else{
				jrbutton.setVisibility(View.GONE);
			}

			title_center_text = (TextView) findViewById(R.id.title_center_text);
			title_center_text.setText("\u9366\u581d\u74d9\u935a\u5d87\u5896");

			title_right_text = (TextView) findViewById(R.id.title_right_text);
			title_right_text.setVisibility(View.INVISIBLE);

			title_left_img = (ImageView) findViewById(R.id.title_left_img);
			title_left_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			name = (TextView) findViewById(R.id.name);
			name.setText(String.valueOf(jsonObject.getString("name")));

			qz = (TextView) findViewById(R.id.qz);
			qz.setText(String.valueOf(jsonObject.getString("username")));

			time = (TextView) findViewById(R.id.time);
			time.setText(String.valueOf(jsonObject.getString("time")));

			remark = (TextView) findViewById(R.id.remark);
			remark.setText(String.valueOf(jsonObject.getString("remark")));

			back = (ImageView) findViewById(R.id.back);
			// Two paths set the picture: a non-null return value is applied at once below, and the
			// callback applies whatever drawable it receives, skipping null.
			Drawable cachedImage = downImage.loadDrawable(jsonObject.getString("img"), new DownImage.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable,String imageUrl) {
					if (back != null && imageDrawable != null) {
						back.setImageDrawable(imageDrawable);
						back.invalidate();
					}
				}
			});
			if (cachedImage != null) {
				back.setImageDrawable(cachedImage);
			}

			Map<String, String> param = new HashMap<String, String>();
			// appKey carries the session token from TokenManager rather than a fixed key, and
			// seccode is read from the passed circle object, so this request needs the obj extra
			// to contain a seccode.
			param.put("bizData", "{'reqType':'85','appId':'YOUR_APP_ID','appKey':'"+TokenManager.getSessionToken()+"','business':{'seccode':'"+jsonObject.getString("seccode")+"'}}");
			param.put("digest", MD5.ENCODE(param.get("bizData")+"YOUR_DIGEST_SALT"));

			GetPostData.newInstance(this, new GetPostData.OnPostExecuteResultServiceLisener() {
				@Override
				public void result(JSONObject jsonObject) {
					try {
						if("99".equals(jsonObject.getString("status"))){//成功
						}
					} catch (Exception e) { }	
				}
			}).execute(param);

		}catch(Exception e){
			Log.i("HTTP::",e.toString());	
		}
	}
}
