/*
 * Lists owner entries and lets the user pick one as the default. Each row shows a name and a time,
 * plus a default marker or a "设为默认" action next to a right arrow. Tapping that action sends an
 * OWNERDEF request through DataManager. When the request returns RESULT_OK, the adapter calls
 * refresh() on the OwnerListActivity that created it. The activity is then expected to reload the
 * list, which moves the default marker.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ln.activity.OwnerListActivity;
import com.ln.activity.R;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.List;

public class OwnerAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Typed as OwnerListActivity, not a plain Activity, so the request callback can call refresh()
	 * on it.
	 */
	private OwnerListActivity con;
	private List<LnOwner> itemList;
	public OwnerAdapter(OwnerListActivity con, List<LnOwner> item) {
		this.itemList = item;
		this.con = con;
		this.inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_owner, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.item_owner_tv_name);
			holder.tvDef = (TextView) convertView.findViewById(R.id.item_owner_tv_def);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_owner_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		final LnOwner item = itemList.get(position);
		holder.tvName.setText(item.getName());
		
		// setCompoundDrawables draws a drawable only within the bounds set on it, so each icon
		// gets explicit 40x40 bounds before use.
		Drawable drawRight = con.getResources().getDrawable(R.drawable.icon_right);
		drawRight.setBounds(0, 0, 40, 40);
		// Def "1" marks the current default. It shows the default icon beside the arrow with empty
		// text, and this branch drops any click action a recycled row still carries.
		if("1".equals(item.getDef())){
			holder.tvDef.setText("");
			holder.tvDef.setOnClickListener(null);
			Drawable def = con.getResources().getDrawable(R.drawable.owner_def);
			def.setBounds(0, 0, 40, 40);
			holder.tvDef.setCompoundDrawables(def,null,drawRight, null);
			
		}else{
			// The label and both drawables are set again on every bind, because a recycled row may
			// still show the default marker from another item.
			holder.tvDef.setText("设为默认");
			holder.tvDef.setCompoundDrawables(null,null,drawRight, null);
			// A new listener is attached on each bind and replaces the one left by a previous
			// item, so a tap always sends the code of the item shown.
			holder.tvDef.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Sends OWNERDEF with this entry's code. item is final so the anonymous listener
					// can capture the row's item.
					DataManager.getInstance().requestForResult(RequestEnum.OWNERDEF, new RequestManager.OnGetDataResult() {
						
						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
							// Only RESULT_OK makes the owning activity refresh. Any other code
							// leaves the screen as it was.
							if(resultCode==Activity.RESULT_OK){
								con.refresh();
							}
						}
					}, RequestEnum.OWNERDEF.makeRequestParam(item.getCode()));
				}
			});
		}
		
		// The time is set for both default and non-default rows.
		holder.tvTime.setText(item.getTime());
		
		return convertView;
	}

	/**
	 * Swaps only the backing list; refresh() in the activity is where a reload and
	 * notifyDataSetChanged would have to happen.
	 */
	public void setItemList(List arrayList) {
		this.itemList = arrayList;
	}

	
	public class ViewHolder {
		private TextView tvName;
		private TextView tvDef;
		private TextView tvTime;
	}
}
