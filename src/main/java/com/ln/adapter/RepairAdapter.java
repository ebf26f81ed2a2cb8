/*
 * Lists repair records as rows with a name, a time and a right-arrow indicator. Each row view is
 * inflated once and reused through a ViewHolder in its tag. The arrow drawable is fetched from the
 * activity's resources on every bind and given fixed bounds so that setCompoundDrawables can draw
 * it.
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
import com.ln.model.LnRepair;

import java.util.List;

public class RepairAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Used only to reach resources for the arrow icon.
	 */
	private BaseActivity con;
	private List<LnRepair> itemList;

	public RepairAdapter(BaseActivity con, List<LnRepair> item) {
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
			convertView = inflater.inflate(R.layout.item_property_repair, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.item_property_repair_tv_name);
			holder.tvRight = (TextView) convertView.findViewById(R.id.item_property_repair_tv_right);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_property_repair_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnRepair item = itemList.get(position);
		holder.tvName.setText(item.getName());
		// getDrawable is called on each bind rather than once, so each row's TextView gets its own
		// drawable object from resources.
		Drawable drawRight = con.getResources().getDrawable(R.drawable.icon_right);
		// Without bounds, a drawable passed to setCompoundDrawables has empty bounds and does not
		// show; 40x40 is the size used.
		drawRight.setBounds(0, 0, 40, 40);
		// Null for the left, top and bottom slots clears any drawables there on a recycled view.
		holder.tvRight.setCompoundDrawables(null,null,drawRight, null);
		holder.tvTime.setText(item.getTime());
		
		return convertView;
	}

	/**
	 * The adapter does not notify itself; the caller must call notifyDataSetChanged.
	 */
	public void setItemList(List arrayList) {
		this.itemList = arrayList;
	}

	public class ViewHolder {
		private TextView tvName;
		private TextView tvRight;
		private TextView tvTime;
	}

}
