/*
 * Builds the home screen that shows the gateway's scenes and areas as swipeable pages of up to
 * four tiles, and opens the gateway, device and device-list screens when tapped. initView inflates
 * the layout, builds both pagers and registers a receiver; when the saved username equals one
 * fixed value, it logs in with credentials from system properties and, on success, broadcasts an
 * area message and a scene message. The receiver turns those broadcasts into handler messages 1
 * (areas) and 0 (scenes). The handler copies the gateway's sparse arrays into lists and passes
 * them to the matching pager's update, which groups them by four, rebuilds the pages and redraws
 * the indicator dots. onResume registers the receiver again and, when a gateway exists, asks for
 * both refreshes directly, while onPause unregisters it.
 */
package com.ln.activity;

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
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.quanelix.vovo.sdk.model.Area;
import com.quanelix.vovo.sdk.model.Scene;
import com.quanelix.vovo.sdk.smart.Gateway;
import com.utils.ServiceUtil;
import com.utils.SqlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class FirstActivity extends BaseActivity {

	private ImageView title_left_img;
	private TextView title_center_text;
	private TextView title_right_text;
	private ImageView imagecsView1; //控制设备
	private ImageView itemButton;
	private LinearLayout layout_device;//设备布局
	private LinearLayout layout_device_list;//场景布局
	/**
	 * Scene pager, refreshed by handler message 0; must exist before any message is handled
	 * because the handler calls update on it without a check.
	 */
	private FirstViewPager  firstViewPager;

	/**
	 * Area pager, refreshed by handler message 1, with the same order rule as firstViewPager.
	 */
	private SecondViewPager  secondViewPager;

	/**
	 * Shared by both pagers' createViewpPager to inflate one page per group of four items.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Filter and receiver are kept as fields so onResume and onPause register and unregister the
	 * same instance.
	 */
	private IntentFilter intentFilter;
	private FirstReceiver firstReceiver;

	/**
	 * Holds the result of the last intiDevice query; it is closed before that method returns.
	 */
	private Cursor cursor;//查询接口

	@Override
	public void initView() {
		setContentView(R.layout.activity_first);
		// Set before any pager update, because page views are inflated through it.
		layoutInflater= LayoutInflater.from(this);		//动态更新 view
		// Gives ServiceUtil this context before the login call and the gateway lookups below.
		ServiceUtil.setApplicationContext(this);//底层（IOT）注册

		// Both pagers look up their dot containers in field initializers, so they can only be
		// built after setContentView.
		firstViewPager = new FirstViewPager();
		firstViewPager.initViewPager();

		secondViewPager = new SecondViewPager();
		secondViewPager.initViewPager();

		initMenu(R.id.mn_zsh);	//底部菜单

		intentFilter = new IntentFilter("com.elmenex.automatic.automatic.FirstActivity");
		firstReceiver = new FirstReceiver();
		// Registered here and again in every onResume, and unregistered in onPause.
		registerReceiver(firstReceiver, intentFilter);

		//自动登录
		String text = System.getProperty("smart.user", "text");
		// Both credentials fall back to "text" when the system property is not set.
		String text2 = System.getProperty("smart.password", "text");
		SharedPreferences sharedPreferences = getSharedPreferences("sett", Context.MODE_PRIVATE);
		String name = sharedPreferences.getString("username", "nook");
		// Auto login runs only for this exact saved username; the default "nook" never matches, so
		// with no saved name the login is skipped.
		if(name.equals("19900000000"))
		{
			ServiceUtil.serviceUserLogin(this, text, text2, new ServiceUtil.ServiceResultListener() {
				@Override
				public void result(Object[] pam) {
					// pam[0] is parsed as an integer, and codes -3 and 0 both count as success if
					// a gateway is also set. For example, code 0 with a gateway sends both
					// broadcasts, code 5 opens the gateway check screen, and code 0 with no
					// gateway also opens it.
					if ((Integer.valueOf(pam[0].toString()) != -3
							&& Integer.valueOf(pam[0].toString()) != 0)
							|| ServiceUtil.getGateway() == null) {
						Intent intent = new Intent(FirstActivity.this,
								VerifyGatewayActivity.class);
						startActivity(intent);
					} else {
						Log.i("MyINFO::","登录网关成功...");

						// Two broadcasts are sent because each intent carries one messageType; the
						// receiver maps onAreaAdd to message 1 and onSceneAdd to message 0.
						Intent intent = new Intent(
								"com.elmenex.automatic.automatic.FirstActivity");
						intent.putExtra("messageType", "onAreaAdd");
						getApplicationContext().sendBroadcast(intent);

						Intent intent11 = new Intent(
								"com.elmenex.automatic.automatic.FirstActivity");
						intent11.putExtra("messageType", "onSceneAdd");
						getApplicationContext().sendBroadcast(intent11);

					}
				}
				
			});
		}
		
		// initTitleBar must run first: it finds title_right_text, itemButton and imagecsView1,
		// which initTitleButtonEvent then gives listeners.
		initTitleBar(); //初始化标题bar
	    initTitleButtonEvent(); //初始化标题按钮
		intiDevice();	//初始化设备列表

	}

	//标题按钮事件
	private void initTitleButtonEvent() {
		// The title's right text and the two image buttons each open their own screen; none of
		// them passes extras.
		title_right_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstActivity.this,VerifyGatewayActivity.class);
				startActivity(intent);
			}
		});

		itemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstActivity.this,DeviceAdd001Activity.class);
				startActivity(intent);
			}
		});

		imagecsView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstActivity.this,DeviceCZActivity.class);
				startActivity(intent);
			}
		});
	}

	//设备列表
	private void intiDevice() {
		//查询设备列表
		SqlUtil sql = new SqlUtil(FirstActivity.this, null, null, 1);
		String[] emptyArgs = null;
		// Selects id, type_icon, name and status for rows whose ownername is "test", newest id
		// first; emptyArgs is not passed on.
		cursor = sql.select(new String[]{"id", "type_icon",
				"name", "status"}, "ownername=?",
				new String[]{"test"}, null, null, "id desc");
		Log.e("sqllite-----cousor-","----cursor.getColumnCount()---"+cursor.getColumnCount());
		// The cursor starts before the first row, so the loop visits every row once and does
		// nothing on an empty result.
		while(cursor.moveToNext())
		{
			int id = cursor.getInt(0);
			int type_icon = cursor.getInt(1);
			String name = cursor.getString(2);
			// Boolean.valueOf returns true only for the text "true" in any letter case, so a null
			// or any other status gives false.
			Boolean status = Boolean.valueOf(cursor.getString(3));
		}
		// The cursor is closed before the helper that created it.
		cursor.close();
		sql.close();
		//end查询设备列表
	}

	//标题bar
	private void initTitleBar() {
		// Hides the left title image and sets the centre and right title texts; the right text is
		// shown in orange.
		title_left_img = (ImageView)findViewById(R.id.title_left_img);
		title_left_img.setVisibility(View.GONE);

		title_center_text = (TextView)findViewById(R.id.title_center_text);
		title_center_text.setText("智能生活");
		title_right_text = (TextView)findViewById(R.id.title_right_text);
		title_right_text.setText("验证网关");
		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setTextColor(Color.parseColor("#FF5F11"));

		// The two image buttons are found here too, so initTitleButtonEvent can attach listeners
		// to them.
		itemButton = (ImageView)findViewById(R.id.itemButton);
		imagecsView1 = (ImageView)findViewById(R.id.imagecsView1);



	}


	/**
	 * Both messageType checks are independent and go through the handler, so the pager updates run
	 * on the handler's thread and not inside onReceive.
	 */
	class FirstReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//如果有新的分区或场景被添加就会收到广播
			if ("onAreaAdd".equals(intent.getStringExtra("messageType"))) {
				handler.sendEmptyMessage(1);
			}
			if ("onSceneAdd".equals(intent.getStringExtra("messageType"))) {
				handler.sendEmptyMessage(0);
			}
			Log.i("MyINFO::","收到广播消息,消息类型："+intent.getStringExtra("messageType"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The device query runs again on each resume.
		intiDevice();
		// Matches the unregister in onPause, so the receiver is active only while this screen is
		// in front.
		registerReceiver(firstReceiver, intentFilter);
		// 网关已有的情景和区域 (载入时的广播可能早于本界面)
		if (ServiceUtil.getGateway() != null) { handler.sendEmptyMessage(0); handler.sendEmptyMessage(1); }
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(firstReceiver);
	}

	/**
	 * The Handler is created without a Looper argument during construction, so it uses that
	 * thread's looper. Both cases read ServiceUtil.getGateway() directly; the login callback and
	 * onResume send messages only after finding a gateway.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				SparseArray<Scene> temp = ServiceUtil.getGateway().getAllSceneArray();
				List<Scene> tempList = new ArrayList<Scene>();
				// The loop uses keyAt because sparse keys need not be contiguous, and it skips
				// null values. For example, keys 3 and 7 give a two-item list in ascending key
				// order.
				for (int i = 0; i < temp.size(); i++) {
					if (temp.get(temp.keyAt(i)) != null) {
						tempList.add(temp.get(temp.keyAt(i)));
					}
				}
				Log.i("MyINFO::","SparseArray<Scene>:"+temp);
				firstViewPager.update(tempList);
				break;
			case 1:
				SparseArray<Area> temp1 = ServiceUtil.getGateway().getAreaArray();
				List<Area> tempList1 = new ArrayList<Area>();
				// Same copy as case 0, but over the gateway's areas, for the second pager.
				for (int i = 0; i < temp1.size(); i++) {
					if (temp1.get(temp1.keyAt(i)) != null) {
						tempList1.add(temp1.get(temp1.keyAt(i)));
					}
				}
				Log.i("MyINFO--::","SparseArray<Area>:"+temp1);
				Log.i("MyINFO--::","SparseArray<Area>:"+tempList1.size());
				secondViewPager.update(tempList1);
				break;
			}
			// The base call comes after the switch, so it runs for every message, including
			// unknown what values.
			super.handleMessage(msg);
		}
	};


	//自定义ViewPager  场景ViewPager
	class FirstViewPager {

		/**
		 * The list passed to the last update; the pages are built from it.
		 */
		private List<Scene> listData;
		/**
		 * This same list object is handed to the adapter in initViewPager and again in update, so
		 * clearing it here also empties the adapter's list until it is refilled.
		 */
		private List<View> pages= new ArrayList<View>();
		/**
		 * One dot per page, kept in page order so onPageSelected can index it by page position.
		 */
		private List<ImageView> titleImages=new ArrayList<ImageView>();
		private ViewPager viewPager;
		/**
		 * Found while the pager is being built, which requires setContentView to have run.
		 */
		private LinearLayout title_dian_image = (LinearLayout)findViewById(R.id.title_dian_image);
		/**
		 * Position of the dot that is currently highlighted; it is reset to 0 whenever the dots
		 * are rebuilt.
		 */
		private int pagesIndex=0;
		private FirstPage firstPage;		//添加动态View
		
		public FirstViewPager(){
		}

		//自定义ViewPager中动态增加View
		public void update(List<Scene> pagesData) {
			// Rebuilds every page from scratch: old dots and pages are dropped, new ones are built
			// from pagesData, and then the adapter is notified.
			titleImages.clear();
			pages.clear();
			listData=pagesData;
			
			Log.e("MyINFO--scene::", pagesData.toString());
			ListIterator<Scene> ite=listData.listIterator();
			Log.e("MyINFO--scene::", ite.toString());
			for (Scene scene : pagesData){
				Log.e("MyINFO--scene>device::", pagesData.size()+"");
				Log.e("MyINFO--scene>device::", scene.getAllDevices().toString());
			}
			
			int i=0;
			// Takes up to four scenes per pass; missing ones are null. For example, 6 scenes give
			// page 0 with four tiles and page 1 with two, so i runs 0 and 1. An empty list gives
			// no pages.
			while(ite.hasNext()){
				Scene first=ite.next();
				Scene second=ite.hasNext()?ite.next():null;
				Scene third=ite.hasNext()?ite.next():null;
				Scene four=ite.hasNext()?ite.next():null;
				
				View v=createViewpPager(first,second,third,four,i);
				pages.add(v);
				i++;
			}
			// notifyDataSetChanged loads the adapter's countdown, so every existing page is
			// reported as POSITION_NONE and rebuilt from the new views.
			firstPage.viewList=pages;
			firstPage.notifyDataSetChanged();			
			// Dots are rebuilt after the pages, because their count comes from pages.size().
			initTitleDian();
		}

		//初始化viewPager及页面切换监听
		private void initViewPager(){
			// Must run before update, because update uses the firstPage adapter created here.
			viewPager=(ViewPager)findViewById(R.id.viewPager);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int index) {
					// Indicator dots exist only when there are two or more pages, and none while
					// update() rebuilds them, so this guard keeps titleImages.get() in range; with
					// one page no dots are built and none are changed.
					if(titleImages.size()>=2){
						titleImages.get(pagesIndex).setImageResource(R.drawable.n_dian_ii);
						titleImages.get(index).setImageResource(R.drawable.n_dian_i);
						pagesIndex=index;
					}
				}
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			firstPage=new FirstPage(pages);
			viewPager.setAdapter(firstPage);
		}

		//viewPager 指示点
		private void initTitleDian(){
			// Old dots are removed from the layout; titleImages was already cleared in update.
			title_dian_image.removeAllViews();
			pagesIndex=0;
			if(pages.size()>=2){
				for (int i = 0; i < pages.size(); i++) {
					titleImages.add(createTitleImage());
				}
				// The first dot is marked as selected on every rebuild, and pagesIndex was reset
				// to it above, so the next page change clears a dot of the new list.
				titleImages.get(0).setImageResource(R.drawable.n_dian_i);
			}
		}
		private ImageView createTitleImage(){
			// Each dot is 10x10 pixels with horizontal margins of 10 and vertical margins of 5. It
			// is added to the container at once and starts unselected.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(10, 10);
			params.setMargins(10, 5, 10, 5);
			ImageView imageView =new ImageView(FirstActivity.this);
			imageView.setImageResource(R.drawable.n_dian_ii);
			imageView.setLayoutParams(params);
			title_dian_image.addView(imageView);
			return imageView;
			
		}
		/**
		 * Fills one page of up to four tiles. For each non-null scene, the tile text is shown, an
		 * icon is chosen by name, and a click is wired that opens DeviceListActivity with type
		 * "1", the scene id and a 1-based overall position index*4+slot. For example, page 1,
		 * third tile gives 7. The click also saves the scene name. Null slots keep their layout
		 * defaults and get no listener.
		 */
		private View createViewpPager(final Scene first,final Scene second,final Scene third,final Scene four,final int index){
			View view= layoutInflater.inflate(R.layout.layout_first_item, null);
			TextView item_text_i	= (TextView)view.findViewById(R.id.item_text_i);
			TextView item_text_ii	= (TextView)view.findViewById(R.id.item_text_ii);
			TextView item_text_iii	= (TextView)view.findViewById(R.id.item_text_iii);
			TextView item_text_iiii	= (TextView)view.findViewById(R.id.item_text_iiii);
			ImageView im_i5	= (ImageView)view.findViewById(R.id.im_i5);
			ImageView im_i2	= (ImageView)view.findViewById(R.id.im_i2);
			ImageView im_i3	= (ImageView)view.findViewById(R.id.im_i3);
			ImageView im_i4	= (ImageView)view.findViewById(R.id.im_i4);

			LinearLayout controller_i5= (LinearLayout)view.findViewById(R.id.controller_i5);
			LinearLayout controller_i2= (LinearLayout)view.findViewById(R.id.controller_i2);
			LinearLayout controller_i3= (LinearLayout)view.findViewById(R.id.controller_i3);
			LinearLayout controller_i4= (LinearLayout)view.findViewById(R.id.controller_i4);
			
			Log.i("MyINFO::","i::"+first);
			// One editor is shared by the four listeners; commit writes synchronously, so the name
			// is stored before the next screen starts.
			final SharedPreferences settings = getSharedPreferences("scenename", 0);
			final SharedPreferences.Editor editor = settings.edit();
			if (first != null) {
				item_text_i.setVisibility(View.VISIBLE);
				// String.valueOf turns a null name into "null", so select always gets a non-null
				// string and falls back to its default icon.
				String name1 = String.valueOf(first.getName());
				im_i5.setImageResource(select(name1));//according to the scene name setting the picture icon
				item_text_i.setText(String.valueOf(first.getName()));


				controller_i5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("index", index*4+1);
						intent.putExtra("sceneid", first.getId());
						editor.putString("scenename", first.getName());
						editor.commit();
						startActivity(intent);
					}
				});
			}
			Log.i("MyINFO::","ii::"+second);
			if (second != null) {
				item_text_ii.setVisibility(View.VISIBLE);
				String name2 = String.valueOf(second.getName());
				im_i2.setImageResource(select(name2));
				item_text_ii.setText(String.valueOf(second.getName()));

				controller_i2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("index", index*4+2);
						intent.putExtra("sceneid", second.getId());
						editor.putString("scenename", second.getName());
						editor.commit();
						startActivity(intent);
					}
				});
			}
			Log.i("MyINFO::","iii::"+third);
			if (third != null) {
				item_text_iii.setVisibility(View.VISIBLE);
				String name3 = String.valueOf(third.getName());
				im_i3.setImageResource(select(name3));
				item_text_iii.setText(String.valueOf(third.getName()));

				controller_i3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("index", index*4+3);
						intent.putExtra("sceneid", third.getId());
						editor.putString("scenename", third.getName());
						editor.commit();
						startActivity(intent);
					}
				});
			}
			Log.i("MyINFO::","iiii::"+four);
			if (four != null) {
				item_text_iiii.setVisibility(View.VISIBLE);
				String name4 = String.valueOf(four.getName());
				im_i4.setImageResource(select(name4));
				item_text_iiii.setText(String.valueOf(four.getName()));

				controller_i4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("index", index*4+4);
						intent.putExtra("sceneid", four.getId());
						editor.putString("scenename", four.getName());
						editor.commit();
						startActivity(intent);
					}
				});
			}

			
			return view;

		}
		/**
		 * Serves the prebuilt page views. instantiateItem returns the view itself, which is why
		 * isViewFromObject compares by identity.
		 */
		class FirstPage extends PagerAdapter{
			private List<View> viewList;
			public FirstPage(List<View> viewList) {
				// A null list is replaced by an empty one, so getCount never dereferences null.
				this.viewList=viewList==null?new ArrayList<View>():viewList;
			}
			@Override
			public int getCount() {
				return viewList.size();
			}
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0==arg1;
			}
		    @Override
		    public Object instantiateItem(ViewGroup container, int position) {
		        container.addView(viewList.get(position));
		        return viewList.get(position);
		    }
		    @Override
		    public void destroyItem(ViewGroup container, int position, Object object) {
		        container.removeView((View) object);
		    }
		    /**
		     * Counts down how many getItemPosition calls still answer POSITION_NONE after a
		     * notify. For example, with 3 pages the first 3 calls force a rebuild and later calls
		     * fall back to the default answer.
		     */
		    private int mChildCount=0;
			@Override
			public void notifyDataSetChanged() {
				// The countdown is loaded before the base notify, because the base call is what
				// triggers the getItemPosition queries.
				mChildCount=getCount();
				super.notifyDataSetChanged();
			}
			@Override
			public int getItemPosition(Object object) {
				if(mChildCount>0){
					mChildCount--;
					return POSITION_NONE;
				}
				return super.getItemPosition(object);
			}
		}
	}

	//防区ViewPager
	class SecondViewPager {

		/**
		 * Area counterpart of FirstViewPager, with the same state and the same update flow, bound
		 * to the second pager and dot container.
		 */
		private List<Area> listData;
		private List<View> pages= new ArrayList<View>();
		private List<ImageView> titleImages=new ArrayList<ImageView>();
		private ViewPager viewPager;
		private LinearLayout second_title_dian_image = (LinearLayout)findViewById(R.id.second_title_dian_image);
		private int pagesIndex=0;
		private FirstPage firstPage;		//添加动态View
		
		public SecondViewPager(){

		}
		//自定义ViewPager中动态增加View
		public void update(List<Area> pagesData) {
			// Rebuilds all area pages. Like the scene pager, it clears the shared pages list,
			// regroups the areas by four and notifies the adapter, then redraws the dots.
			titleImages.clear();
			pages.clear();
			listData=pagesData;
			Log.e("MyINFO--::", pagesData.toString());
			ListIterator<Area> ite=listData.listIterator();
			Log.e("MyINFO::", ite.toString());
			
			int i=0;
			// Groups areas four per page; for example, 5 areas give two pages, and the second has
			// one tile.
			while(ite.hasNext()){
				Area first=ite.next();
				Area second=ite.hasNext()?ite.next():null;
				Area third=ite.hasNext()?ite.next():null;
				Area four=ite.hasNext()?ite.next():null;
				
				View v=createViewpPager(first,second,third,four,i);
				pages.add(v);
				i++;
			}
			firstPage.viewList=pages;
			firstPage.notifyDataSetChanged();			
			initTitleDian();
		}
		private void initViewPager(){
			// Binds to the second ViewPager and gives it an adapter over the shared pages list; it
			// must run before update uses firstPage.
			viewPager=(ViewPager)findViewById(R.id.second_viewPager);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int index) {
					// Dots exist only for two or more pages, so this guard keeps both get calls
					// inside titleImages.
					if(titleImages.size()>=2){
						titleImages.get(pagesIndex).setImageResource(R.drawable.n_dian_ii);
						titleImages.get(index).setImageResource(R.drawable.n_dian_i);
						pagesIndex=index;
					}
				}
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			firstPage=new FirstPage(pages);
			viewPager.setAdapter(firstPage);
		}
		private void initTitleDian(){
			second_title_dian_image.removeAllViews();
			pagesIndex=0;
			// No dots are drawn for zero or one page; with more, the first dot is highlighted to
			// match the reset pagesIndex.
			if(pages.size()>=2){
				for (int i = 0; i < pages.size(); i++) {
					titleImages.add(createTitleImage());
				}
				titleImages.get(0).setImageResource(R.drawable.n_dian_i);
			}
		}
		private ImageView createTitleImage(){
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(10, 10);
			params.setMargins(10, 5, 10, 5);
			ImageView imageView =new ImageView(FirstActivity.this);
			imageView.setImageResource(R.drawable.n_dian_ii);
			imageView.setLayoutParams(params);
			second_title_dian_image.addView(imageView);
			return imageView;
			
		}
		/**
		 * Builds an area page the same way as the scene pages, but the click passes type "2" and
		 * the position index*4+slot only, with no id and nothing saved to preferences.
		 */
		private View createViewpPager(final Area first,final Area second,final Area third,final Area four,final int index){
			View view= layoutInflater.inflate(R.layout.layout_first_item, null);
			TextView item_text_i	= (TextView)view.findViewById(R.id.item_text_i);
			TextView item_text_ii	= (TextView)view.findViewById(R.id.item_text_ii);
			TextView item_text_iii	= (TextView)view.findViewById(R.id.item_text_iii);
			TextView item_text_iiii	= (TextView)view.findViewById(R.id.item_text_iiii);
			ImageView im_i5	= (ImageView)view.findViewById(R.id.im_i5);
			ImageView im_i2	= (ImageView)view.findViewById(R.id.im_i2);
			ImageView im_i3	= (ImageView)view.findViewById(R.id.im_i3);
			ImageView im_i4	= (ImageView)view.findViewById(R.id.im_i4);

			LinearLayout controller_i5= (LinearLayout)view.findViewById(R.id.controller_i5);
			LinearLayout controller_i2= (LinearLayout)view.findViewById(R.id.controller_i2);
			LinearLayout controller_i3= (LinearLayout)view.findViewById(R.id.controller_i3);
			LinearLayout controller_i4= (LinearLayout)view.findViewById(R.id.controller_i4);
			
			Log.i("MyINFO::","i::"+first);
			if (first != null) {
				item_text_i.setVisibility(View.VISIBLE);
				String name1 = String.valueOf(first.getName());
				im_i5.setImageResource(select(name1));
				item_text_i.setText(String.valueOf(first.getName()));

				controller_i5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("index", index*4+1);
						startActivity(intent);
					}
				});
			}
			if (second != null) {
				item_text_ii.setVisibility(View.VISIBLE);
				String name2 = String.valueOf(second.getName());
				im_i2.setImageResource(select(name2));
				item_text_ii.setText(String.valueOf(second.getName()));

				controller_i2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("index", index*4+2);
						startActivity(intent);
					}
				});
			}
			if (third != null) {
				item_text_iii.setVisibility(View.VISIBLE);
				String name3 = String.valueOf(third.getName());
				im_i3.setImageResource(select(name3));
				item_text_iii.setText(String.valueOf(third.getName()));

				controller_i3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("index", index*4+3);
						startActivity(intent);
					}
				});
			}
			if (four != null) {
				item_text_iiii.setVisibility(View.VISIBLE);
				String name4 = String.valueOf(four.getName());
				im_i4.setImageResource(select(name4));
				item_text_iiii.setText(String.valueOf(four.getName()));

				controller_i4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("index", index*4+4);
						startActivity(intent);
					}
				});
			}

			
			return view;

		}
		/**
		 * Same countdown adapter as the scene pager's, so a notify forces every current area page
		 * to be rebuilt.
		 */
		class FirstPage extends PagerAdapter{
			private List<View> viewList;
			public FirstPage(List<View> viewList) {
				this.viewList=viewList==null?new ArrayList<View>():viewList;
			}
			@Override
			public int getCount() {
				return viewList.size();
			}
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0==arg1;
			}
		    @Override
		    public Object instantiateItem(ViewGroup container, int position) {
		        container.addView(viewList.get(position));
		        return viewList.get(position);
		    }
		    @Override
		    public void destroyItem(ViewGroup container, int position, Object object) {
		        container.removeView((View) object);
		    }
		    private int mChildCount=0;
			@Override
			public void notifyDataSetChanged() {
				mChildCount=getCount();
				super.notifyDataSetChanged();
			}
			@Override
			public int getItemPosition(Object object) {
				if(mChildCount>0){
					mChildCount--;
					return POSITION_NONE;
				}
				return super.getItemPosition(object);
			}
		}
	}

	/**
	 * Lists gateways as single text rows reading serial, a colon, then title; getItemId always
	 * returns 0.
	 */
	class GwBaseAdapter extends BaseAdapter {
		private ArrayList<Gateway> mList;
		private Context mContext;
		
		public GwBaseAdapter(Context context, ArrayList<Gateway> result) {
			this.mContext = context;
			// The list is kept as given, so later changes to it show up on the next getView.
			this.mList = result;
		}

		@Override
		public int getCount() {
			return this.mList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tx;
			// A recycled row is reused as-is; only new rows get the 20 sp text size and padding,
			// and the text is then set in both cases.
			if (convertView == null) {
				tx = new TextView(this.mContext);
				tx.setTextSize(20);
				// Converts 20 dp to pixels with the screen's display metrics; for example, a
				// density of 2.0 gives 40 px, applied to the left, top and bottom.
				int padding = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 20, mContext
								.getResources().getDisplayMetrics());
				tx.setPadding(padding, padding, 0, padding);
			} else {
				tx = (TextView) convertView;
			}
			Gateway gw = (Gateway)getItem(position);
			tx.setText(gw.getSerial() + ":" + gw.getTitle());
			return tx;
		}
	}

	/**
	 * Picks a tile icon by exact, case-sensitive equality with known scene and area names. A
	 * combined name such as 厨房、玄关 matches only as one whole string, and several names share one
	 * icon.
	 */
	public int select(String name1)
	{
		// The default icon is used for any name that matches no branch, including the literal
		// "null" that callers pass for a missing name.
		Integer s= R.drawable.menu_wfp1;
		if (name1.equals("在家"))
		{
			s = R.drawable.menu_1;
		} else if (name1.equals("外出"))
		{
		s = R.drawable.menu_wc1;
		} else if (name1.equals("全关"))
		{
		s = R.drawable.menu_qg1;
		} else if (name1.equals("全开"))
		{
		s = R.drawable.menu_qk1;
		} else if (name1.equals("未分配"))
		{
		s = R.drawable.menu_wfp1;
		} else if (name1.equals("卫生间"))
		{
		s = R.drawable.menu_wsj1;
		} else if (name1.equals("厨房"))
		{
		s = R.drawable.menu_cf1;
		} else if (name1.equals("晨起"))
		{
		s = R.drawable.menu_cq1;
		} else if (name1.equals("就寝"))
		{
		s = R.drawable.menu_jq1;
		} else if (name1.equals("就餐"))
		{
		s = R.drawable.menu_jc1;
		} else if (name1.equals("未分配设备"))
		{
		s = R.drawable.menu_wfp1;
		} else if (name1.equals("厨房、玄关"))
		{
		s = R.drawable.menu_cf1;
		} else if (name1.equals("厨房"))
		{
		s = R.drawable.menu_cf1;
		} else if (name1.equals("玄关"))
		{
		s = R.drawable.menu_xg1;
		} else if (name1.equals("主人房"))
		{
		s = R.drawable.menu_zrf1;
		}else if (name1.equals("1楼区域"))
		{
		s = R.drawable.menu_1lqy1;
		}else if (name1.equals("2楼区域"))
		{
		s = R.drawable.menu_2lqy1;
		}else if (name1.equals("卫生间区域"))
		{
		s = R.drawable.menu_wsj1;
		}
		return  s;

	}

}
