/*
 * Shows satisfaction categories as rows with a name and a right-arrow indicator, using the same
 * row layout as the satisfaction list. Each row view is inflated once, and its views are found
 * through a ViewHolder kept in the tag. Each bind sets the category name and attaches a 40x40
 * arrow drawable on the right.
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
import com.ln.model.LnSatisfactionType;

import java.util.List;

public class SatisfactionTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Kept so that getView can load the arrow drawable from its resources.
	 */
	private BaseActivity con;
	private List<LnSatisfactionType> itemList;

	public SatisfactionTypeAdapter(BaseActivity con, List<LnSatisfactionType> item) {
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
		// The id equals the position, so it is stable only while the list is unchanged.
		return position;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_property_satisfaction_type, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.item_property_satisfaction_type_tv_name);
			holder.tvRight = (TextView) convertView.findViewById(R.id.item_property_satisfaction_type_tv_right);
			convertView.setTag(holder);
		} else {
			// A recycled view always carries the holder set when it was inflated, so this cast
			// finds the same views.
			holder = (ViewHolder) convertView.getTag();
		}

		LnSatisfactionType item = itemList.get(position);
		holder.tvName.setText(item.getName());
		// The drawable is fetched again on each bind and sized before it is attached, because
		// setCompoundDrawables draws it within the bounds set on it.
		Drawable drawRight = con.getResources().getDrawable(R.drawable.icon_right);
		drawRight.setBounds(0, 0, 40, 40);
		holder.tvRight.setCompoundDrawables(null,null,drawRight, null);
		
		return convertView;
	}

	/**
	 * The caller must call notifyDataSetChanged after this for the list to refresh.
	 */
	public void setItemList(List arrayList) {
		this.itemList = arrayList;
	}

	public class ViewHolder {
		private TextView tvName;
		private TextView tvRight;
	}

}
