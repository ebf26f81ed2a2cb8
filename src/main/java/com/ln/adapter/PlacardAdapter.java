/*
 * Renders notices as rows with a name, an HTML-formatted body, a time and a right-arrow indicator.
 * Row views are inflated once and reused through a ViewHolder in the tag. On each bind, the body
 * string is parsed as HTML, and the arrow drawable is loaded and sized before it is attached.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.activity.R;
import com.ln.model.LnPlacard;

import java.util.List;

public class PlacardAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Holds a BaseActivity so its resources can supply the arrow drawable on each bind.
	 */
	private BaseActivity con;
	private List<LnPlacard> itemList;

	public PlacardAdapter(BaseActivity con, List<LnPlacard> item) {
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
			convertView = inflater.inflate(R.layout.item_property_placard, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.item_property_placard_tv_name);
			holder.tvRight = (TextView) convertView.findViewById(R.id.item_property_placard_tv_right);
			holder.tvContext = (TextView) convertView.findViewById(R.id.item_property_placard_tv_context);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_property_placard_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnPlacard item = itemList.get(position);
		holder.tvName.setText(item.getName());
		// Html.fromHtml turns markup in the context string into styled text, so tags are not shown
		// literally; a null context string is not guarded here.
		holder.tvContext.setText(Html.fromHtml(item.getContext()));
		// The drawable is fetched again on every getView call; it is given 40x40 bounds because
		// setCompoundDrawables uses the bounds set on the drawable.
		Drawable drawRight = con.getResources().getDrawable(R.drawable.icon_right);
		drawRight.setBounds(0, 0, 40, 40);
		// Only the right slot is filled; passing null clears the other three sides of a recycled
		// row.
		holder.tvRight.setCompoundDrawables(null,null,drawRight, null);
		holder.tvTime.setText(item.getTime());
		
		return convertView;
	}

	/**
	 * Replaces the list reference; the caller still has to call notifyDataSetChanged.
	 */
	public void setItemList(List arrayList) {
		this.itemList = arrayList;
	}

	public class ViewHolder {
		private TextView tvName;
		private TextView tvRight;
		private TextView tvContext;
		private TextView tvTime;
	}

}
