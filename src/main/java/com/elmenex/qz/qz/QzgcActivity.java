/*
 * Lists circles from the server in a pull-to-refresh list and opens MpActivity for a tapped one.
 * getData sends a type 81 request and, on status 99, replaces jsonArray with the reply's
 * business.list; the inner adapter reads jsonArray directly, so notifyDataSetChanged is what
 * redraws the rows. The title bar's right text opens FbActivity and the left image closes the
 * screen.
 */
package com.elmenex.qz.qz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ln.activity.R;
import com.elmenex.qz.qz.util.DownImage;
import com.elmenex.qz.qz.util.GetPostData;
import com.elmenex.qz.qz.util.MD5;
import com.elmenex.qz.qz.widget.PullToRefreshListView;
import com.util.http.TokenManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 圈子广场
 */
public class QzgcActivity extends Activity {


	private TextView title_center_text;
	private TextView title_right_text;
	private ImageView title_left_img;

	private ImageView jxq;

	private DownImage downImage;

	private PullToRefreshListView listView;
	/**
	 * Empty at start, so getCount returns 0 before the first reply; each successful load replaces
	 * it rather than appending.
	 */
	private JSONArray jsonArray = new JSONArray();
	private ListDataAdp listDataAdp = null;
	private LayoutInflater layoutInflater = null;

	private int pageno = 0;
	private final int pagesize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qzgc);

		downImage = new DownImage();

		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("圈子广场");

		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setText("创建圈子");
		title_right_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QzgcActivity.this,FbActivity.class));
			}
		});

		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layoutInflater = getLayoutInflater();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listDataAdp = new ListDataAdp();
		listView.setAdapter(listDataAdp);

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
				try{
					// position is used directly as the index into jsonArray, and isShowAdd set to
					// true makes MpActivity show its jrbutton; any failure here is swallowed, so
					// the tap does nothing.
					startActivity(new Intent(QzgcActivity.this,MpActivity.class).putExtra("obj", jsonArray.getJSONObject(position).toString()).putExtra("isShowAdd", "true"));
				}catch(Exception e){}
			}
		});
		getData();
	}



	class ListDataAdp extends BaseAdapter {
		@Override
		public int getCount() {
			return jsonArray.length();
		}

		@Override
		public Object getItem(int position) {
			JSONObject obj = null;
			try {
				obj = jsonArray.getJSONObject(position);
			} catch (Exception e) {}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try{
				if (convertView == null) {
					// Recycled rows keep their previous state, so each branch below sets both left
					// and right visibility to undo it.
					convertView = layoutInflater.inflate(R.layout.activity_qzgc_list_item,null);
				}

				ImageView back = (ImageView) convertView.findViewById(R.id.back);
				// 随机参数使每次加载的图片地址不同，同时作为查找视图的标签
				String uui = UUID.randomUUID().toString();
				// The callback looks up the view whose tag equals the imageUrl it receives, so the
				// same uui string goes into both the tag and the loadDrawable URL.
				back.setTag(jsonArray.getJSONObject(position).getString("img")+"?uui="+uui);

				Drawable cachedImage = downImage.loadDrawable(jsonArray.getJSONObject(position).getString("img")+"?uui="+uui, new DownImage.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,String imageUrl) {
						// When no view carries this tag any more, because the row was rebound with
						// a new uui, the drawable is dropped instead of landing on another row.
						ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
						if (imageViewByTag != null && imageDrawable != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
							imageViewByTag.invalidate();
						}
					}
				});

				if (cachedImage != null) {
					back.setImageDrawable(cachedImage);
				}


				LinearLayout left = (LinearLayout) convertView.findViewById(R.id.left);
				LinearLayout right = (LinearLayout) convertView.findViewById(R.id.right);

				// Even positions use the right layout and odd ones the left, so rows alternate:
				// position 0 right, 1 left, 2 right.
				if(position%2==0){
					left.setVisibility(View.GONE);

					right.setVisibility(View.VISIBLE);
					TextView name = (TextView) convertView.findViewById(R.id.name);
					name.setText(jsonArray.getJSONObject(position).getString("name"));

					TextView jaru = (TextView) convertView.findViewById(R.id.jaru);
					ImageView huaguan = (ImageView) convertView.findViewById(R.id.huaguan);
					
					// Every row shows 未加入 and hides huaguan whatever the item's data holds.
					jaru.setText("未加入");
					huaguan.setVisibility(View.INVISIBLE);

					TextView count = (TextView) convertView.findViewById(R.id.count);
					// The text is numspeople plus a fixed suffix; for example 12 gives 12人已入圈.
					count.setText(jsonArray.getJSONObject(position).getString("numspeople")+"人已入圈");
				}else{
					left.setVisibility(View.VISIBLE);
					right.setVisibility(View.GONE);

					TextView left_name = (TextView) convertView.findViewById(R.id.left_name);
					left_name.setText(jsonArray.getJSONObject(position).getString("name"));

					TextView left_jaru = (TextView) convertView.findViewById(R.id.left_jaru);

					ImageView left_huaguan = (ImageView) convertView.findViewById(R.id.left_huaguan);
					
					left_jaru.setText("未加入");
					left_huaguan.setVisibility(View.INVISIBLE);

					TextView left_count = (TextView) convertView.findViewById(R.id.left_count);
					left_count.setText(jsonArray.getJSONObject(position).getString("numspeople")+"人已入圈");
				}
			}catch(Exception e){
				// The partly filled view is still returned after an error, so a recycled row may
				// keep values from its previous item.
				Log.i("HTTP::",e.toString());
			}

			return convertView;
		}
	}

	/*
	 * 获取数据
	 */
	private void getData(){
		// searchtime is the current device time, formatted fresh on each call.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Map<String, String> param = new HashMap<String, String>();
		param.put("bizData", "{'reqType':'81','appId':'YOUR_APP_ID','appKey':'"+TokenManager.getSessionToken()+"','business':{'type':'2','searchtime':'"+dateFormat.format(new Date())+"','pageno':'"+pageno+"','pagesize':'10'}}");
		param.put("digest", MD5.ENCODE(param.get("bizData")+"YOUR_DIGEST_SALT"));

		GetPostData.newInstance(QzgcActivity.this, new GetPostData.OnPostExecuteResultServiceLisener() {
			@Override
			public void result(JSONObject jsonObject) {
				try {
					if("99".equals(jsonObject.getString("status"))){//成功
						jsonArray = jsonObject.getJSONObject("business").getJSONArray("list");
						listDataAdp.notifyDataSetChanged();
					}
				} catch (Exception e) { }

				// Placed after the try block so the refresh indicator ends on success, on any
				// other status and on an unreadable reply alike.
				listView.onRefreshComplete();
			}
		}).execute(param);
	}
}
