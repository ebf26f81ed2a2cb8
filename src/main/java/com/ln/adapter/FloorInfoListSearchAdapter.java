/*
 * Shows a one-column list of search options in which one row is highlighted with orange text on
 * white. The other rows use black text on a background that can be configured. Until
 * setFloorInfoSearch is given a value, the first row is highlighted; after that, any row whose
 * name equals the selection's name is highlighted. Callers set the selection and then call
 * notifyDataSetChanged so getView repaints the visible rows.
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
import com.ln.model.LnFloorInfoSearch;

import java.util.List;

public class FloorInfoListSearchAdapter extends BaseAdapter {
	private List<LnFloorInfoSearch> itemList;
	private Activity con;
	private LayoutInflater inflater;
	/**
	 * This holds the current selection, and null means nothing has been chosen yet. Rows are
	 * matched to it by name, not by reference.
	 */
	private LnFloorInfoSearch floorInfoSearch;
	/**
	 * This is a color resource id that is resolved through getColor on each bind, not a color
	 * value.
	 */
	private int nameBackgroundColor;
	
	public FloorInfoListSearchAdapter(Activity con, List<LnFloorInfoSearch> itemList) {
		// This constructor defaults the non-highlighted background to the font_color_ec color
		// resource.
		this(con,itemList,R.color.font_color_ec);
	}
	
	public FloorInfoListSearchAdapter(Activity con, List<LnFloorInfoSearch> itemList,int nameBackgroundColor) {
		this.itemList = itemList;
		this.con = con;
		inflater = LayoutInflater.from(con);
		this.nameBackgroundColor = nameBackgroundColor;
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

	public LnFloorInfoSearch getFloorInfoSearch() {
		return floorInfoSearch;
	}

	/**
	 * This only stores the selection; the highlight moves after notifyDataSetChanged.
	 */
	public void setFloorInfoSearch(LnFloorInfoSearch floorInfoSearch) {
		this.floorInfoSearch = floorInfoSearch;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null; 
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_floor_info_list_search, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.item_floor_info_search_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		LnFloorInfoSearch item = itemList.get(position);
		// Every branch sets both the text color and the background, so a recycled row never keeps
		// an earlier highlight.
		if(floorInfoSearch == null){
			//第一次加载的时候
			if(position==0){
				holder.tvName.setTextColor(con.getResources().getColor(R.color.font_orange_color));
				holder.tvName.setBackgroundColor(con.getResources().getColor(R.color.font_white_color));
			}else{
				holder.tvName.setTextColor(con.getResources().getColor(R.color.font_black_color));
				holder.tvName.setBackgroundColor(con.getResources().getColor(nameBackgroundColor));
			}
		}else{
			// Names are compared with equals, so if two rows are named "A" and "A" is selected,
			// both rows are highlighted.
			if(item.getName().equals(floorInfoSearch.getName())){
				holder.tvName.setTextColor(con.getResources().getColor(R.color.font_orange_color));
				holder.tvName.setBackgroundColor(con.getResources().getColor(R.color.font_white_color));
			}else{
				holder.tvName.setTextColor(con.getResources().getColor(R.color.font_black_color));
				holder.tvName.setBackgroundColor(con.getResources().getColor(nameBackgroundColor));
			}
		}
		holder.tvName.setText(item.getName());

		return convertView;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setItemList(List itemList) {
		this.itemList = itemList;
	}


	public class ViewHolder {
		private TextView tvName;
	}
}
