/*
 * Binds complaint records to rows showing a name, a time and a right-arrow icon. getView inflates
 * a row once, keeps its three text views in a ViewHolder stored as the view tag, and on reuse only
 * rebinds the content. The BaseActivity passed in supplies both the inflater and the resources
 * used to load the icon.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.activity.R;
import com.ln.model.LnComplaints;

import java.util.List;

public class ComplaintsAdapter extends BaseAdapter {
	private List<LnComplaints> itemList;
	/**
	 * The activity is kept because getView needs its resources to load the arrow drawable.
	 */
	private BaseActivity con;
	private LayoutInflater inflater; 
	
	public ComplaintsAdapter(BaseActivity con, List<LnComplaints> itemList) {
		this.itemList = itemList;
		this.con = con;
		inflater = LayoutInflater.from(con);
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
		ViewHolder holder = null; 
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_property_complaints, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.item_property_complaints_tv_name);
			holder.tvRight = (TextView) convertView.findViewById(R.id.item_property_complaints_tv_right);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_property_complaints_tv_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		LnComplaints item = itemList.get(position);
		holder.tvName.setText(item.getName());
		
		// A drawable is loaded on every bind, so each row gets its own instance whose bounds are
		// set separately.
		Drawable rightDraw = con.getResources().getDrawable(R.drawable.icon_right);
		// setCompoundDrawables draws using the drawable's bounds, so they must be set before the
		// call. Here the bounds are 40 by 40 pixels.
		rightDraw.setBounds(0, 0, 40, 40);
		holder.tvRight.setCompoundDrawables(null, null, rightDraw, null);
		
		//设置时间
		holder.tvTime.setText(item.getTime());
		return convertView;
	}

	/**
	 * This only swaps the reference; the rows change after notifyDataSetChanged is called.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setItemList(List itemList) {
		this.itemList = itemList;
	}


	public class ViewHolder {
		private TextView tvName;
		private TextView tvRight;
		private TextView tvTime;
	}
}
