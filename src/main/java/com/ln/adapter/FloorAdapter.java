/*
 * Feeds a list widget with one item_floor row per LnFloor, showing only the name. Rows are
 * recycled through a ViewHolder kept as the row's tag.
 */
package com.ln.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ln.activity.R;
import com.ln.model.LnFloor;

import java.util.List;

/**
 * Lists floors (estates) by name.
 */
public class FloorAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity con;
	private List<LnFloor> itemList;

	public FloorAdapter(Activity con, List<LnFloor> item) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its name view is looked up once. A recycled row reuses the
		// holder stored in its tag, which skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_floor, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.item_floor_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnFloor item = itemList.get(position);
		holder.tvName.setText(item.getName());

		return convertView;
	}

	/**
	 * Only swaps the list reference; the widget shows the new list once notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void setItemList(List<LnFloor> arrayList) {
		this.itemList = arrayList;
	}

	public class ViewHolder {
		private TextView tvName;
	}

}
