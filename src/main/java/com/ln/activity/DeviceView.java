/*
 * Builds the row view for one device and sends channel commands to the gateway. The constructor
 * inflates, into this FrameLayout, a layout chosen by product id 12 and the device type; other
 * products get no child view. Buttons are wired to ChannelOnClickListener, which runs
 * SendCommandAsyncTask to call controlDevice off the UI thread and flips the button back on the UI
 * thread when the call returns false. Checked-state changes write a per-channel bit into the
 * device's state int, where channel id n owns bit n.
 */
package com.ln.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quanelix.vovo.sdk.model.Channel;
import com.quanelix.vovo.sdk.model.Device;
import com.quanelix.vovo.sdk.model.SaveKeyDevice;
import com.quanelix.vovo.sdk.smart.Gateway;

public class DeviceView extends FrameLayout {

	
	/**
	 * Read by the inner SendCommandAsyncTask to send commands, so every task uses this row's
	 * gateway.
	 */
	private Gateway mGateway;
	private Device mDevice;

	
	/**
	 * @param context 上下文对象，通常是Activity
	 * @param gateway 网关对象
	 * @param device 要在界面上显示的设备对象
	 */
	public DeviceView(Context context, Gateway gateway, Device device) {
		super(context);
		mGateway = gateway;
		Log.e("gw1", "gw"+device);
		mDevice = device;
		Log.e("mDevice1", "mDevice"+device);
		// 根据设备信息．来生成视图
		creatDeviceView(getContext(), this, mDevice);
	}

	
	/**
	 * Button i shows channel i, so at most six channels fit. LAYOUT_IDS[n-1] is the layout with n
	 * buttons; for example, 3 channels use tn_sw_btn_3.
	 */
	private static final int BUTTON_IDS[] = {
		R.id.button1, R.id.button2, R.id.button3,
		R.id.button4, R.id.button5, R.id.button6 };

	// 设备数量对应的布局
	private static final int LAYOUT_IDS[] = {
		R.layout.tn_sw_btn_1, R.layout.tn_sw_btn_2,
		R.layout.tn_sw_btn_3, R.layout.tn_sw_btn_4,
		R.layout.tn_sw_btn_5, R.layout.tn_sw_btn_6 };
	
	/** 窗帘状态显示 */
	private void creatCurtainView(View view, Device device, Channel channel[]){
		for(int i = 0; i < channel.length; i++){
			Channel ch = channel[i];
			CompoundButton button = (CompoundButton)view.findViewById(BUTTON_IDS[i]);
			
			// 把设备状态设置给channel的状态属性
			int state = mDevice.getState();
			// Each channel receives the whole device state int, and its isChecked is read back to
			// set the button.
			ch.setChecked(state);
			
			// 设置button的名称
			button.setText(ch.getName());
			// 设置button的状态
			button.setChecked(ch.isChecked());
			button.setClickable(true);
			// 设置button的事件, 第2和第5个通道使用固定命令
			if (i == 1 || i == 4) {
				button.setOnClickListener(new ChannelOnClickListener(device, ch, 2));
			}else {
				button.setOnClickListener(new ChannelOnClickListener(device, ch, button));
			}
			
		}
		//设置设备的名称
		setDeviceName(view, device);
	}
	
	/**
	 * @param context 上下文对象
	 * @param root 根节点，即本视图
	 * @param device 要在界面上显示的设备对象
	 * @return 生成好的View对象或null，null表示本设备没有对应界面
	 */
	private View creatDeviceView(Context context, ViewGroup root, final Device device) {
		View view = null;
		
		// 根据不同的产品, 创建不同的View
		int productId = device.getProductId();
		// Only product id 12 gets a layout. Any other product, devType 34, or null channels leaves
		// view null and this FrameLayout empty, and setDeviceName then does nothing.
		if (productId == 12) {
			Log.e("productId1", "productId"+device);
			final SaveKeyDevice  d = (SaveKeyDevice)device;
			final Channel channels[] = d.getChannels();
			if(channels == null) return null;
			
	         // 根据不同的设备类型, 创建不同界面
			int devType = d.getDevType();
			Log.e("devType11", "devType11"+devType);
			if (devType == 24) {
				Log.e("devType12", "devType12"+devType);
				// View.inflate with a non-null root attaches the layout to this FrameLayout and
				// returns root, so view is this DeviceView and findViewById searches the inflated
				// children.
				view = View.inflate(context, R.layout.tn_sw20c1, root);
				creatCurtainView(view,d,channels);
				
			}else if (devType == 25) {
				Log.e("devType13", "devType13"+devType);
				view = View.inflate(context, R.layout.tn_sw20c2, root);
				creatCurtainView(view,d,channels);
				
			}else if (devType == 26) {
				
				Log.e("devType14", "devType14"+devType);
				view = View.inflate(context, R.layout.tn_sw20d1, root);
				
				// This type reads only channels[1], so the device must report at least two
				// channels; type 27 also reads channels[4] and needs at least five.
				channels[1].setChecked(mDevice.getState());
				
				final ImageButton up = (ImageButton) view.findViewById(R.id.button1);
				final CheckBox btn = (CheckBox) view.findViewById(R.id.button2);
				 
				final ImageButton  down = (ImageButton) view.findViewById(R.id.button3);
				btn.setText(channels[1].getName());
				// The ChannelOnClickListener constructor registers itself as btn's checked
				// listener. The call below then replaces it, because a button holds only one, so
				// the anonymous listener is the one that updates state and backgrounds.
				btn.setOnClickListener(new ChannelOnClickListener(device,channels[1],btn));
				
				btn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
						int state = mDevice.getState();
						if (isChecked) {
							up.setBackgroundResource(R.drawable.tn_sw_btn_checked);
							down.setBackgroundResource(R.drawable.tn_sw_btn_checked);
							
							// For example, channel id 1 sets bit value 2, and state 0 becomes 2.
							state |= 1 << channels[1].getId();
						}else {
							
							state &= ~(1 << channels[1].getId());
							
							up.setImageResource(R.drawable.arrow_up_float);
							down.setImageResource(R.drawable.arrow_down_float);
							
							up.setBackgroundResource(R.drawable.tn_sw_btn_normal);
							down.setBackgroundResource(R.drawable.tn_sw_btn_normal);
							
						}
						mDevice.setState(state);
					}
				});
				
				
				// Done after the listener is set, so when the channel is checked the change fires
				// the listener and applies the checked backgrounds; an unchecked channel fires
				// nothing and keeps the layout's defaults.
				btn.setChecked(channels[1].isChecked());
				
				TextView devName = (TextView) view.findViewById(R.id.name);
				devName.setText(device.getDevName());
				
			}else if (devType == 27) {
				Log.e("Device1", "Device1"+device);
				view = View.inflate(context, R.layout.tn_sw20d2, root);
				
				final ImageButton up = (ImageButton) view.findViewById(R.id.button1);
				final CheckBox btn = (CheckBox) view.findViewById(R.id.button2);
				final ImageButton down = (ImageButton) view.findViewById(R.id.button3);
				final ImageButton up2 = (ImageButton) view.findViewById(R.id.button4);
				final CheckBox button2 = (CheckBox) view.findViewById(R.id.button5);
				final ImageButton down2 = (ImageButton) view.findViewById(R.id.button6);
				   
				channels[1].setChecked(mDevice.getState());
				
				btn.setText(channels[1].getName());
				btn.setOnClickListener(new ChannelOnClickListener(device, channels[1], btn));
				
				btn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
						int state = mDevice.getState();
						if (isChecked) {
							up.setBackgroundResource(R.drawable.tn_sw_btn_checked);
							down.setBackgroundResource(R.drawable.tn_sw_btn_checked);
							
							state |= 1 << channels[1].getId();
						}else {
							
							state &= ~(1 << channels[1].getId());
							
							up.setImageResource(R.drawable.arrow_up_float);
							down.setImageResource(R.drawable.arrow_down_float);
							
							up.setBackgroundResource(R.drawable.tn_sw_btn_normal);
							down.setBackgroundResource(R.drawable.tn_sw_btn_normal);
							
						}
						mDevice.setState(state);
					}
				});
				Log.e("Device3", "Device3"+device);
				btn.setChecked(channels[1].isChecked());
				
				button2.setText(channels[4].getName());
				button2.setOnClickListener(new ChannelOnClickListener(device, channels[4], button2));
				
				button2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
						int state = mDevice.getState();
						if (isChecked) {
							up2.setBackgroundResource(R.drawable.tn_sw_btn_checked);
							down2.setBackgroundResource(R.drawable.tn_sw_btn_checked);
						  
							state |= 1 << channels[4].getId();
						}else {
							
							state &= ~(1 << channels[4].getId());
							
							up2.setImageResource(R.drawable.arrow_up_float);
							down2.setImageResource(R.drawable.arrow_down_float);
							
							up2.setBackgroundResource(R.drawable.tn_sw_btn_normal);
							down2.setBackgroundResource(R.drawable.tn_sw_btn_normal);	
						}
						mDevice.setState(state);
						
					}
				});
				
				// Channel 4's state is applied only after its listener is installed, so the same
				// sync happens for the second pair of buttons.
				channels[4].setChecked(mDevice.getState());
				button2.setChecked(channels[4].isChecked());
				

			}else if (devType == 34) {
				Log.e("Device5", "Device5"+device);
				
			}else { // 按通道数量生成开关按钮
				Log.e("Device6", "Device6"+device);
				// Requires between 1 and 6 channels, matching the sizes of LAYOUT_IDS and
				// BUTTON_IDS.
				view = View.inflate(context, LAYOUT_IDS[channels.length-1], root);
				for(int i = 0; i < channels.length; i++){
					Channel ch = channels[i];
					CompoundButton button = (CompoundButton)view.findViewById(BUTTON_IDS[i]);
					
					// 把设备状态设置给channel的状态属性
					int state = mDevice.getState();
					ch.setChecked(state);
					
					// 设置button的名称
					button.setText(ch.getName());
					// 设置button的状态
					button.setChecked(ch.isChecked());
					button.setClickable(true);
					// 设置button的事件
					button.setOnClickListener(new ChannelOnClickListener(device, ch, button));
				}
			}		

		}
		
		// 设置设备名称
		setDeviceName(view, device);
		// The constructor ignores this return value, since the layout is already attached to root.
		return view;
	}
	

	private void setDeviceName(View view, Device device){
		if(view != null){
			// 设置device的名称
			TextView nameText = (TextView)view.findViewById(R.id.name);
			nameText.setText(device.getDevName());
		}
	}
	
	/** 通道状态按钮的单击监听 ,当一个button被选中时 */
	private class ChannelOnClickListener implements OnClickListener, OnPostExecuteListener, CompoundButton.OnCheckedChangeListener{
		/**
		 * These shadow DeviceView's fields of the same names; creatDeviceView passes the same
		 * device object either way.
		 */
		Device mDevice;
		Channel mChannel;
		CompoundButton mCompoundButton;
		int mCommand;
		
		
		/**
		 * Registers itself so that checking the button updates the device state bits, unless a
		 * later setOnCheckedChangeListener replaces it.
		 */
		public ChannelOnClickListener(Device device, Channel channel, CompoundButton compoundButton){
		    // 注册事件监听
			mDevice = device;
			mChannel = channel;
			mCompoundButton = compoundButton;
			if(mCompoundButton != null){
				mCompoundButton.setOnCheckedChangeListener(this);
			}
		}
		
		public ChannelOnClickListener(Device device, Channel channel, int command){
			mDevice = device;
			mChannel = channel;
			mCommand = command;
		}
		
		@Override
		public void onClick(View v) {
			// 得到上一个后台异步任务
			SendCommandAsyncTask lastTask = (SendCommandAsyncTask)v.getTag();
			
			// 取消上次控制异步任务
			if(lastTask != null && lastTask != null && lastTask.getStatus() == AsyncTask.Status.RUNNING){
				lastTask.cancel(true);
			}
			
			// 重新启动控制任务
			SendCommandAsyncTask task = new SendCommandAsyncTask();
			v.setTag(task);
			// A CompoundButton toggles before its click listener runs, so isChecked is already the
			// new state. Checked sends 1 and unchecked sends 2; listeners with no button send
			// mCommand.
			int cmd = mCommand;
			if(mCompoundButton != null){
				// 选中为1, 未选中为2
				if(mCompoundButton.isChecked()){
					cmd = 1;
				}else{
					cmd = 2;
				}
			}
			// The argument order must match the casts in doInBackground; the two ints are boxed to
			// Integer.
			task.execute(mDevice, mChannel.getId(), cmd, this);	// this是OnPostExecuteListener
		}
		
		/** UI线程执行，切换设备控制按钮的状态 */
		@Override
		public void onPostExecute(Object obj){
			if(mDevice == null || mChannel == null) return;
			boolean isOK = (Boolean)obj;
			// On failure, toggle restores the previous checked state. This fires whichever checked
			// listener the button holds, so the device state bit is reverted as well.
			if(!isOK && mCompoundButton != null){
				mCompoundButton.toggle();
			}
		}
		
		/** 当通道状态更改时，更新设备状态 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int state = mDevice.getState();
			// Reads mCompoundButton rather than the isChecked argument; the two agree because this
			// listener is only registered on mCompoundButton.
			if(mCompoundButton != null && mCompoundButton.isChecked()){
				state |= 1 << mChannel.getId();
			}else{
				state &= ~(1 << mChannel.getId());
			}
			mDevice.setState(state);
		}
	}
	
	/** 接口：控制操作执行完毕，业务层接收通知 */
	public interface OnPostExecuteListener{
		
		/** 控制操作执行完毕 */
		public void onPostExecute(final Object obj);
	}
	
	/** 控制设备的异步任务 */
	public final class SendCommandAsyncTask extends AsyncTask<Object, Object, Object>{
		
		/** 控制操作完成后, 会调用此事件监听器 */
		OnPostExecuteListener mOnPostExecuteListener;
		
		/** 异步控制设备 */
		@Override
		protected Object doInBackground(Object... params) {
			// The parameters come in a fixed order: device, channel id, command, then an optional
			// listener.
			Device device = (Device)params[0];
			int channelId = (Integer)params[1];
			int command = (Integer)params[2];
			
			// 第4个参数是OnPostExecuteListener
			if(params.length > 3){
				mOnPostExecuteListener = (OnPostExecuteListener)params[3];
			}
			// Runs on a background thread and blocks until the gateway answers; the result is
			// boxed as a Boolean for onPostExecute.
			boolean isOK = mGateway.controlDevice(device, channelId, command);
			return isOK ? true : false;
		}
		
		/** 控制完毕执行：在UI线程执行 */
		@Override
		protected void onPostExecute(Object result){
			// AsyncTask calls onCancelled instead of this for a cancelled task, so a click
			// superseded by a newer one never flips its button back.
			if(mOnPostExecuteListener != null){
				mOnPostExecuteListener.onPostExecute(result);
			}
		}
	}
	
	
	
}
