/*
 * Lists cities grouped by type and shows a type header only on the first row of each group.
 * getView decides whether the header is visible by comparing each item's type with the type of the
 * item before it, so the list must already be ordered with equal types next to each other.
 * getPositionForSection returns the first row of a given type, for jumping to a group.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ln.activity.R;
import com.ln.model.LnCity;

import java.util.List;

public class CityMapAdapter extends BaseAdapter {
	private List<LnCity> itemList;
	@SuppressWarnings("unused")
	private Activity con;
	private LayoutInflater inflater; 
	
	public CityMapAdapter(Activity con, List<LnCity> itemList) {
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
			convertView = inflater.inflate(R.layout.item_city_map, parent, false);
			holder = new ViewHolder();
			holder.tvType = (TextView) convertView.findViewById(R.id.item_city_map_tv_type);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_city_map_tv_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		LnCity item = itemList.get(position);
		// Position 0 has no previous item, so its header always shows. With types A, A, B the
		// header is visible at positions 0 and 2 and hidden at 1.
		if(position == 0){
			holder.tvType.setVisibility(View.VISIBLE);
		}else{
			LnCity previous = itemList.get(position-1);
			if(item.getType().equals(previous.getType())){
				holder.tvType.setVisibility(View.GONE);
			}else{
				holder.tvType.setVisibility(View.VISIBLE);
			}
		}
		// The header text is set even when it is hidden, so a recycled row that becomes a group
		// start shows the right type.
		holder.tvType.setText(item.getType());
		holder.tvName.setText(item.getName());
		return convertView;
	}
	
	/**
	 * This scans from the top and returns the first index whose type equals the argument, or -1
	 * when nothing matches or the list is empty. With types A, A, B, the type "B" gives 2.
	 */
	public int getPositionForSection(String type) {
	    for (int i = 0; i < getCount(); i++) {
	    	LnCity item = itemList.get(i);
	        if(type.equals(item.getType())){
	            return i;
	        }
	    }
	    return -1;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setItemList(List itemList) {
		this.itemList = itemList;
	}

	public class ViewHolder {
		private TextView tvType;
		private TextView tvName;
	}
}
