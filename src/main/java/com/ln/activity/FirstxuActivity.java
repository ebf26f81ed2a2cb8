/*
 * Home screen that wires eight buttons to other activities and shows gateway scenes and areas in
 * two swipeable pagers, four names per page, each with a strip of page dots. A broadcast receiver
 * reads the messageType extra and posts message 0 (scenes) or 1 (areas) to the handler. The
 * handler copies the matching SparseArray from ServiceUtil's gateway into a list and calls the
 * pager holder's update, which rebuilds the page views, refreshes the adapter and redraws the
 * dots. initView must run setContentView before creating the pager holders, because their field
 * initializers call findViewById. Local SQLite device rows are read in initView and again in each
 * onResume.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.base.BaseActivity;
import com.quanelix.vovo.sdk.model.Area;
import com.quanelix.vovo.sdk.model.Scene;
import com.quanelix.vovo.sdk.smart.Gateway;
import com.util.intent.IntentUtil;
import com.utils.ServiceUtil;
import com.utils.SqlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Activity built by BaseActivity's initView hook; the title-bar actions require a stored username
 * before opening gateway verification or device adding.
 */
public class FirstxuActivity extends BaseActivity {

	
	/**
	 * Each button only starts another activity from its click listener; none holds state.
	 */
	private Button btnzj, btnwc, btnws,btnkt ,btncf,btnkongtiao,btncz,btndeng;
	public FirstxuActivity() {
	}

	/**
	 * Kept as a field so onResume can register the same receiver with the same filter again.
	 */
	private IntentFilter intentFilter;
	private LayoutInflater layoutInflater;
	/**
	 * Both holders are created in initView and later refreshed only through the handler.
	 */
	private FirstViewPager firstViewPager;
	private SecondViewPager secondViewPager;
	/**
	 * Reassigned on every intiDevice call and closed before that call returns.
	 */
	private Cursor cursor;	

	@Override
	public void initView() {
		// Set first because every lookup below, including the pager holders' field initializers,
		// searches this content view.
		setContentView(R.layout.activity_firstxu);
		btncz = (Button) findViewById(R.id.btn_cz);
		btnkongtiao = (Button) findViewById(R.id.btnkongtiao);
		btndeng = (Button) findViewById(R.id.btn_deng);
		btnzj= (Button) findViewById(R.id.btn_zj);
		btnwc = (Button) findViewById(R.id.btn_wc);
		btnws = (Button) findViewById(R.id.btn_ws);
		btnkt = (Button) findViewById(R.id.btn_kt);
		btncf =(Button) findViewById(R.id.btn_cf);
		// Each listener passes this activity and a target class to IntentUtil and starts the
		// returned intent.
		btnzj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(FirstxuActivity.this,tn_sw_zj.class);
				FirstxuActivity.this.startActivity(intent);
				
			}
		});
		btnwc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(FirstxuActivity.this,tn_sw_wc.class);
				FirstxuActivity.this.startActivity(intent);
				
			}
		});
		btnws.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(FirstxuActivity.this,tn_sw_ws.class);
				FirstxuActivity.this.startActivity(intent);
				
			}
		});
		btnkt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(FirstxuActivity.this,tn_sw_kt.class);
				FirstxuActivity.this.startActivity(intent);
				
			}
		});
		btncf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(FirstxuActivity.this,tn_sw_cf.class);
				FirstxuActivity.this.startActivity(intent);
				
			}
		});
		btnkongtiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(FirstxuActivity.this,DeviceKTActivity.class);
				FirstxuActivity.this.startActivity(intent);				
			}
		});
		btncz.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(FirstxuActivity.this,DeviceCZActivity.class);
				FirstxuActivity.this.startActivity(intent);				
			}
		});
		btndeng.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(FirstxuActivity.this,DeviceDengActivity.class);
				FirstxuActivity.this.startActivity(intent);				
			}
		});

		layoutInflater = LayoutInflater.from(this);
		ServiceUtil.setApplicationContext(this);
		// 新建首页
		firstViewPager = new FirstViewPager();
		// The adapter is attached with an empty pages list; pages appear only after a broadcast
		// leads the handler to call update.
		firstViewPager.initViewPager();
		
		secondViewPager = new SecondViewPager();
		secondViewPager.initViewPager();

		// Receiver for the action ServiceUtil broadcasts; registered here and again in onResume,
		// unregistered in onPause.
		initMenu(R.id.mn_zsh);
		//注册广播
				intentFilter = new IntentFilter(
						"com.elmenex.automatic.automatic.FirstActivity");
				// The same instance is registered here and in onResume and unregistered in
				// onPause.
				firstReceiver = new FirstReceiver();
		this.registerReceiver(firstReceiver, intentFilter);
		
		// initTitleButtonEvent uses views that initTitleBar looks up, so this order must stay or
		// setting the listeners fails on null views.
		initTitleBar();
		initTitleButtonEvent();
		//读取本地存储数据库设备
		intiDevice();
		
	}
	// 标题栏&顶部项
	private ImageView title_left_img, itemButton;
	private TextView title_center_text, title_right_text;
	//标题栏
	private void initTitleBar(){
		title_left_img = (ImageView)findViewById(R.id.title_left_img);
		title_left_img.setVisibility(View.GONE);
		title_center_text = (TextView)findViewById(R.id.title_center_text);
		title_center_text.setText("智能生活");
		title_right_text = (TextView)findViewById(R.id.title_right_text);
		title_right_text.setText("验证网关");
		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setTextColor(Color.parseColor("#FF5F11"));
		itemButton =  (ImageView) findViewById(R.id.itemButton);
	}
	private LinearLayout layout_device,layout_device_list;
	//读取本地数据库设备
	private  void intiDevice(){
		// Each call opens a new helper and queries rows whose ownername is test, newest id first.
		SqlUtil sql= new SqlUtil(FirstxuActivity.this, null, null, 1);
		cursor = sql.select(new String[]{"id","type_icon","name","status"},
				 "ownername=?",
				 new String[]{"test"},null, null, "id desc");
		Boolean bl;
		Log.e("sqllite-----cousor-","----cursor.getColumnCount()---" +cursor.getColumnCount());
		
		// The cursor starts before the first row, so each row is visited once and an empty result
		// skips the loop.
		while(cursor.moveToNext()){
		      String name = cursor.getString(2);
		      int id = cursor.getInt(0);
		      int type_icon = cursor.getInt(1);		     
		      // Boolean.valueOf gives true only for the text true in any case; null or any other
		      // text gives false.
		      bl =Boolean.valueOf(cursor.getString(3)).booleanValue();
		}
		// Both are closed here because each call, from initView and every onResume, opens new
		// ones.
		cursor.close();
		sql.close();
	} 	
	//顶部项
	private void initTitleButtonEvent(){
		title_right_text.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The default value also marks the logged-out case: a missing key or a stored name
				// equal to it shows the login toast instead of opening the verification screen.
				SharedPreferences share=getSharedPreferences("sett", Activity.MODE_PRIVATE);
		    	final String username = share.getString("username", "987");
		    	if(username.equals("987")){
					 Toast.makeText(FirstxuActivity.this, "请先登陆", Toast.LENGTH_LONG).show();	    			
		    	}else{
		    		Intent intent = new Intent(FirstxuActivity.this,VerifyGatewayActivity.class);
		    		startActivity(intent);
		    	}				
			}
		});
		itemButton.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				// Same login check as the title text, with a short toast and the device-add screen
				// as target.
				SharedPreferences share=getSharedPreferences("sett", Activity.MODE_PRIVATE);
		    	final String username = share.getString("username", "987");
		    	if(username.equals("987")){
					 Toast.makeText(FirstxuActivity.this, "请先登录", Toast.LENGTH_SHORT).show();	    			
		    	}else{
		    		Intent intent_02 = new Intent(FirstxuActivity.this,DeviceAdd001Activity.class);
		    		startActivity(intent_02);
		    	}				
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the local device rows each time the activity returns to the foreground.
		intiDevice();
		this.registerReceiver(firstReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, broadcasts are not received, so the pagers refresh only on the next
		// broadcast after resuming.
		unregisterReceiver(firstReceiver);
		
	}
	
	// 广播接收
	class FirstReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The two checks are independent; calling equals on the literal means a missing extra
			// matches neither and nothing is posted.
			if ("onAreaAdd".equals(intent.getStringExtra("messageType"))) {
				handler.sendEmptyMessage(1);
			}
			if ("onSceneAdd".equals(intent.getStringExtra("messageType"))) {
				handler.sendEmptyMessage(0);
			}

			Log.i("MyINFO::", "收到广播消息,消息类型：" + intent.getStringExtra("messageType"));
		}
	}

	/**
	 * Holder for the area pager and its dot strip; it mirrors the scene holder but sends type 2 in
	 * its extras.
	 */
	class SecondViewPager {
		private ViewPager viewPager;// viewPager
		private List<View> pages = new ArrayList<View>();// 所有Tab返回View集合
		private FirstPage firstPage;
		private List<Area> listData;// 页面原始数据(未拆分)

		public SecondViewPager() {
		}

		// 数据重新加载
		public void update(List<Area> pagesData) {
			// Dots are cleared here and rebuilt by initTitleDian after the adapter is refreshed;
			// initTitleDian also resets pagesIndex to the first dot.
			titleImages.clear();
			// pages is the same list object the adapter holds, so clearing it empties the
			// adapter's data at once; notifyDataSetChanged below must follow.
			pages.clear();
			this.listData = pagesData;
			Log.e("MyINFO--::", pagesData.toString());
			ListIterator<Area> ite = listData.listIterator();
			Log.e("MyINFO::", ite.toString());
			int idx = 0;
			// Arguments are evaluated left to right, so each pass takes up to four items in list
			// order and fills missing slots with null; for example six areas give page 0 with
			// items 1 to 4 and page 1 with items 5, 6, null, null.
			while (ite.hasNext()) {// 每页四个，为原先设计添加新的View
				View view = createViewpPager(ite.next(),
						ite.hasNext() ? ite.next() : null,
						ite.hasNext() ? ite.next() : null,
						ite.hasNext() ? ite.next() : null, idx);
				pages.add(view);
				idx++;
			}
			firstPage.viewList = pages;
			// Sets the adapter's counter to the new page count so that existing pages report
			// POSITION_NONE and are re-created from the new views.
			firstPage.notifyDataSetChanged();
			// Runs after the pages are built because the number of dots comes from pages.size().
			initTitleDian();
		}

		/**
		 * Field initializer runs when the holder is constructed, which is why initView creates the
		 * holder only after setContentView.
		 */
		private LinearLayout second_title_dian_image = (LinearLayout) findViewById(R.id.second_title_dian_image);
		/**
		 * Index of the dot currently drawn as highlighted.
		 */
		private int pagesIndex = 0;

		// 初始化显示ViewPager
		private void initViewPager() {

			viewPager = (ViewPager) findViewById(R.id.second_viewPager);

			// 翻动监听器
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Dots exist only when there are at least two pages, and none while update()
					// rebuilds them; an empty titleImages must not be indexed.
					if (titleImages.size() >= 2) {
						// Moves the highlight from the previous dot to the selected one; going
						// from page 0 to page 2 dims dot 0, lights dot 2 and stores 2.
						titleImages.get(pagesIndex).setImageResource(
								R.drawable.n_dian_ii);
						titleImages.get(position).setImageResource(
								R.drawable.n_dian_i);
						pagesIndex = position;
					}
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			// The adapter receives the pages list itself, so changes made in update are seen
			// through it.
			firstPage = new FirstPage(pages);
			viewPager.setAdapter(firstPage);
		}

		private List<ImageView> titleImages = new ArrayList<ImageView>();

		// 标题小圆点
		private void initTitleDian() {
			// Removes the old dot views from the layout; update has already emptied titleImages.
			second_title_dian_image.removeAllViews();
			pagesIndex = 0;
			// With zero or one page no dots are made, leaving titleImages empty so onPageSelected
			// does nothing.
			if (pages.size() >= 2) {
				for (int i = 0; i < pages.size(); i++) {
					titleImages.add(createTitleImage());
				}
				// Lights the first dot to match pagesIndex, which was just reset to 0.
				titleImages.get(0).setImageResource(R.drawable.n_dian_i);
			}
		}

		private ImageView createTitleImage() {
			// LinearLayout.LayoutParams sizes and margins are raw pixels, so each dot is 10 by 10
			// px whatever the screen density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					10, 10);
			params.setMargins(10, 5, 10, 5);
			ImageView imageView = new ImageView(FirstxuActivity.this);
			imageView.setImageResource(R.drawable.n_dian_ii);
			imageView.setLayoutParams(params);
			second_title_dian_image.addView(imageView);
			return imageView;
		}

		// 创建一页视图
		private View createViewpPager(Area i, Area ii, Area iii, Area iiii,
				final int idx) {
			// Inflated without a parent; the adapter adds it to the ViewPager in instantiateItem.
			View view = layoutInflater.inflate(R.layout.layout_first_item, null);
			TextView item_text_i = (TextView) view
					.findViewById(R.id.item_text_i);
			TextView item_text_ii = (TextView) view
					.findViewById(R.id.item_text_ii);
			TextView item_text_iii = (TextView) view
					.findViewById(R.id.item_text_iii);
			TextView item_text_iiii = (TextView) view
					.findViewById(R.id.item_text_iiii);
			Log.i("MyINFO::", "i::" + i);
			// A null slot leaves its TextView as inflated; only filled slots are made visible,
			// named and clickable.
			if (i != null) {
				item_text_i.setVisibility(View.VISIBLE);
				item_text_i.setText(i.getName() + "");
				item_text_i.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FirstxuActivity.this,
								DeviceListActivity.class);
						intent.putExtra("type", "2");
						// The extra is a 1-based position in the list, page index times four plus
						// the slot; page 1, slot 2 gives 6, the sixth area.
						intent.putExtra("index", idx * 4 + 1);
						startActivity(intent);
					}
				});
			}

			if (ii != null) {
				item_text_ii.setVisibility(View.VISIBLE);
				item_text_ii.setText(ii.getName() + "");
				item_text_ii.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FirstxuActivity.this,
								DeviceListActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("index", idx * 4 + 2);
						startActivity(intent);
					}
				});
			}

			if (iii != null) {
				item_text_iii.setVisibility(View.VISIBLE);
				item_text_iii.setText(iii.getName() + "");
				item_text_iii.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FirstxuActivity.this,
								DeviceListActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("index", idx * 4 + 3);
						startActivity(intent);
					}
				});
			}
			if (iiii != null) {
				item_text_iiii.setVisibility(View.VISIBLE);
				item_text_iiii.setText(iiii.getName() + "");
				item_text_iiii.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FirstxuActivity.this,
								DeviceListActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("index", idx * 4 + 4);
						startActivity(intent);
					}
				});
			}
			return view;
		}

		/**
		 * Adapter whose page keys are the page views themselves.
		 */
		class FirstPage extends PagerAdapter {

			private List<View> viewList;
			/**
			 * How many more getItemPosition calls should answer POSITION_NONE.
			 */
			private int mChildCount = 0;

			public FirstPage(List<View> viewList) {
				this.viewList = viewList == null ? new ArrayList<View>()
						: viewList;
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The view is added to the container and returned as its own key, which the
				// identity check in isViewFromObject matches.
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Removes the view passed in, the same object instantiateItem returned as key.
				container.removeView((View) object);
			}

			@Override
			public void notifyDataSetChanged() {
				// Stores the page count before super makes the ViewPager query getItemPosition for
				// its existing items.
				mChildCount = getCount();
				super.notifyDataSetChanged();
			}

			@Override
			public int getItemPosition(Object object) {
				// The first mChildCount calls return POSITION_NONE, so the ViewPager drops those
				// pages and builds them again from viewList; once the counter reaches 0 the
				// default answer is used.
				if (mChildCount > 0) {
					mChildCount--;
					return POSITION_NONE;
				}
				return super.getItemPosition(object);
			}

		}
	}

	/**
	 * Holder for the scene pager and its dot strip; it mirrors the area holder but uses its own
	 * pager and dot layout and sends type 1.
	 */
	class FirstViewPager {
		private ViewPager viewPager;// viewPager
		private List<View> pages = new ArrayList<View>();// 所有Tab返回View集合
		private FirstPage firstPage;
		private List<Scene> listData;// 页面原始数据(未拆分)

		public FirstViewPager() {
		}

		// 数据重新加载
		public void update(List<Scene> pagesData) {
			titleImages.clear();
			pages.clear();
			this.listData = pagesData;
			Log.e("MyINFO--scene::", pagesData.toString());
			ListIterator<Scene> ite = listData.listIterator();
			Log.e("MyINFO--scene::", ite.toString());
			
			// This loop only logs the list size and each scene's devices; it does not change the
			// data.
			for (Scene scene : pagesData) {
				Log.e("MyINFO--scene>device::",pagesData.size()+"");
				Log.e("MyINFO--scene>device::",scene.getAllDevices().toString());
			}			
			

			int idx = 0;
			// Same four-per-page grouping as the area pager, so seven scenes give two pages, the
			// second holding scenes 5 to 7 and one null slot.
			while (ite.hasNext()) {// 每页四个，为原先设计添加新的View
				View view = createViewpPager(ite.next(),
						ite.hasNext() ? ite.next() : null,
						ite.hasNext() ? ite.next() : null,
						ite.hasNext() ? ite.next() : null, idx);
				pages.add(view);
				idx++;
			}
			// Same list object the adapter already holds; notifying after the rebuild replaces the
			// shown pages.
			firstPage.viewList = pages;
			firstPage.notifyDataSetChanged();
			initTitleDian();
		}

		/**
		 * Looked up at construction, so this holder must also be created after setContentView.
		 */
		private LinearLayout title_dian_image = (LinearLayout) findViewById(R.id.title_dian_image);
		private int pagesIndex = 0;

		// 初始化显示ViewPager
		private void initViewPager() {

			viewPager = (ViewPager) findViewById(R.id.viewPager);

			// 翻动监听器
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// The size check keeps the list from being indexed when there are fewer than
					// two pages or while update is rebuilding the dots.
					if (titleImages.size() >= 2) {
						titleImages.get(pagesIndex).setImageResource(
								R.drawable.n_dian_ii);
						titleImages.get(position).setImageResource(
								R.drawable.n_dian_i);
						pagesIndex = position;
					}
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			// The adapter shares the pages list, so update only has to refill it and notify.
			firstPage = new FirstPage(pages);
			viewPager.setAdapter(firstPage);
		}

		private List<ImageView> titleImages = new ArrayList<ImageView>();

		// 标题小圆点
		private void initTitleDian() {
			title_dian_image.removeAllViews();
			pagesIndex = 0;
			// Dots are built only for two or more pages, one per page, each added to the strip by
			// createTitleImage.
			if (pages.size() >= 2) {
				for (int i = 0; i < pages.size(); i++) {
					titleImages.add(createTitleImage());
				}
				titleImages.get(0).setImageResource(R.drawable.n_dian_i);
			}
		}

		private ImageView createTitleImage() {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					10, 10);
			params.setMargins(10, 5, 10, 5);
			ImageView imageView = new ImageView(FirstxuActivity.this);
			imageView.setImageResource(R.drawable.n_dian_ii);
			imageView.setLayoutParams(params);
			title_dian_image.addView(imageView);
			return imageView;
		}

		// 创建一页视图
		private View createViewpPager(Scene i, Scene ii, Scene iii,
				Scene iiii, final int idx) {
			// Same item layout as the area pages; slots without a scene keep their inflated state.
			View view = layoutInflater.inflate(R.layout.layout_first_item, null);
			TextView item_text_i = (TextView) view
					.findViewById(R.id.item_text_i);
			TextView item_text_ii = (TextView) view
					.findViewById(R.id.item_text_ii);
			TextView item_text_iii = (TextView) view
					.findViewById(R.id.item_text_iii);
			TextView item_text_iiii = (TextView) view
					.findViewById(R.id.item_text_iiii);

			Log.i("MyINFO::", "i::" + i);
			if (i != null) {
				item_text_i.setVisibility(View.VISIBLE);
				item_text_i.setText(i.getName() + "");
				item_text_i.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(FirstxuActivity.this,
								DeviceListActivity.class);
						intent.putExtra("type", "1");
						// Scene extras use type 1 and the same 1-based position rule: page 0, slot
						// 1 gives index 1.
						intent.putExtra("index", idx * 4 + 1);
						startActivity(intent);

					}
				});
			}

			Log.i("MyINFO::", "ii::" + ii);
			if (ii != null) {
				item_text_ii.setVisibility(View.VISIBLE);
				item_text_ii.setText(ii.getName() + "");
				item_text_ii.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(FirstxuActivity.this,
								DeviceListActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("index", idx * 4 + 2);
						startActivity(intent);

					}
				});
			}
			Log.i("MyINFO::", "iii::" + iii);
			if (iii != null) {
				item_text_iii.setVisibility(View.VISIBLE);
				item_text_iii.setText(iii.getName() + "");
				item_text_iii.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(FirstxuActivity.this,
								DeviceListActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("index", idx * 4 + 3);
						startActivity(intent);

					}
				});
			}
			Log.i("MyINFO::", "iiii::" + iiii);
			if (iiii != null) {
				item_text_iiii.setVisibility(View.VISIBLE);
				item_text_iiii.setText(iiii.getName() + "");
				item_text_iiii.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(FirstxuActivity.this,
								DeviceListActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("index", idx * 4 + 4);
						startActivity(intent);

					}
				});
			}
			return view;
		}

		class FirstPage extends PagerAdapter {

			private List<View> viewList;
			private int mChildCount = 0;

			public FirstPage(List<View> viewList) {
				this.viewList = viewList == null ? new ArrayList<View>()
						: viewList;
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public void notifyDataSetChanged() {
				mChildCount = getCount();
				super.notifyDataSetChanged();
			}

			@Override
			public int getItemPosition(Object object) {
				if (mChildCount > 0) {
					mChildCount--;
					return POSITION_NONE;
				}
				return super.getItemPosition(object);
			}

		}
	}

	/**
	 * Adapter that shows gateways as one padded TextView per row.
	 */
	class GwBaseAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<Gateway> mList;
		public GwBaseAdapter(Context context, ArrayList<Gateway> result) {
			mContext = context;
			mList = result;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0 whatever its position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tx = null;
			// A new TextView is made only when no view is recycled; a recycled view is cast to
			// TextView, relying on this adapter having created it.
			if (convertView == null) {
				tx = new TextView(mContext);
				tx.setTextSize(20);
				// Converts 20 dp to pixels with the display density, so a density of 2.0 gives 40
				// px of padding; setTextSize(20) is in sp.
				int size = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 20, mContext
								.getResources().getDisplayMetrics());
				tx.setPadding(size, size, 0, size);
			} else {
				tx = (TextView) convertView;
			}			
			 final Gateway gw = (Gateway) getItem(position);
			// Row text is the gateway's serial and title joined by a colon.
			tx.setText(gw.getSerial() + ":" + gw.getTitle());

			return tx;
		}

	}

	/**
	 * Assigned in initView before registration; the handler reads neither it nor the filter.
	 */
	private FirstReceiver firstReceiver;
	/**
	 * Created in a field initializer with the no-argument constructor, so it is bound to the
	 * looper of the thread that constructs the activity and the pager rebuilds run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0 rebuilds the scene pager and 1 the area pager; other values are ignored.
			switch (msg.what) {
			case 0:
				SparseArray<Scene> temp = ServiceUtil.getGateway()
						.getAllSceneArray();
				List<Scene> tempList = new ArrayList<Scene>();
				for (int i = 0; i < temp.size(); i++) {
					// The SparseArray is walked by index with keyAt, so items keep ascending key
					// order; null values are skipped, so the only nulls createViewpPager sees are
					// page padding.
					if (temp.get(temp.keyAt(i)) != null) {
						tempList.add(temp.get(temp.keyAt(i)));
					}
				}
				Log.i("MyINFO::", "SparseArray<Scene>:" + temp);
				// Keys 3, 7 and 12 would give a list in that order, so the scene with key 3
				// becomes index 1 in the extras.
				firstViewPager.update(tempList);
				break;
			case 1:
				SparseArray<Area> temp1 = ServiceUtil.getGateway()
						.getAreaArray();
				List<Area> tempList1 = new ArrayList<Area>();
				for (int i = 0; i < temp1.size(); i++) {
					// Same copy as for scenes, again skipping null values so every area slot has a
					// name.
					if (temp1.get(temp1.keyAt(i)) != null) {
						tempList1.add(temp1.get(temp1.keyAt(i)));
					}
				}
				Log.i("MyINFO--::", "SparseArray<Area>:" + temp1);
				Log.i("MyINFO--::", "SparseArray<Area>:" + tempList1.size());
				// Rebuilds the area pages, adapter and dots from the fresh list.
				secondViewPager.update(tempList1);
				break;
			default:
				break;
			}

			// Passed on to Handler's default handling after either case or the default branch.
			super.handleMessage(msg);
		}

	};

}
