/*
 * Shows satisfaction entries as one-line rows with a name and a right-arrow indicator. Rows come
 * from the item_property_satisfaction_type layout and are recycled through a ViewHolder in the
 * view tag. On each bind, the name is set and the arrow drawable is loaded and sized so that it
 * can be drawn.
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
import com.ln.model.LnSatisfaction;

import java.util.List;

public class SatisfactionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Provides resources for the arrow drawable.
	 */
	private BaseActivity con;
	private List<LnSatisfaction> itemList;

	public SatisfactionAdapter(BaseActivity con, List<LnSatisfaction> item) {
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
			// Shares this layout and its view ids with the satisfaction type list, so the two rows
			// look the same.
			convertView = inflater.inflate(R.layout.item_property_satisfaction_type, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.item_property_satisfaction_type_tv_name);
			holder.tvRight = (TextView) convertView.findViewById(R.id.item_property_satisfaction_type_tv_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnSatisfaction item = itemList.get(position);
		holder.tvName.setText(item.getName());
		// The drawable is loaded on every bind; setting 40x40 bounds is required for
		// setCompoundDrawables to draw it.
		Drawable drawRight = con.getResources().getDrawable(R.drawable.icon_right);
		drawRight.setBounds(0, 0, 40, 40);
		// Only the right side is set; the null slots clear any other drawables left on a recycled
		// view.
		holder.tvRight.setCompoundDrawables(null,null,drawRight, null);
		
		return convertView;
	}

	/**
	 * Replacing the list has no visible effect until the caller calls notifyDataSetChanged.
	 */
	public void setItemList(List arrayList) {
		this.itemList = arrayList;
	}

	public class ViewHolder {
		private TextView tvName;
		private TextView tvRight;
	}

}
