/*
 * Shows search-history rows, each a single text view. An entry whose name equals the fixed "clear
 * search history" text is styled as an action: orange and centered. Ordinary entries are black and
 * left-aligned. Views are cached in a ViewHolder tag, and colors come from the activity's
 * resources.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ln.activity.R;
import com.ln.model.LnHistory;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private List<LnHistory> itemList;
	private Activity con;
	private LayoutInflater inflater; 
	
	public HistoryAdapter(Activity con, List<LnHistory> itemList) {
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
			convertView = inflater.inflate(R.layout.item_history, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.item_history_tv_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		LnHistory item = itemList.get(position);
		
		// The constant is placed first so a null name falls to the normal branch. Both branches
		// set the color and gravity, so a recycled row that showed the clear entry goes back to
		// normal styling.
		if("清空搜索历史".equals(item.getName())){
			holder.tvName.setTextColor(con.getResources().getColor(R.color.font_orange_color));
			holder.tvName.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		}else{
			holder.tvName.setTextColor(con.getResources().getColor(R.color.font_black_color));
			holder.tvName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		}
		holder.tvName.setText(item.getName());
		return convertView;
	}

	/**
	 * This only swaps the reference; rows change after notifyDataSetChanged.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setItemList(List itemList) {
		this.itemList = itemList;
	}


	public class ViewHolder {
		private TextView tvName;
	}
}
