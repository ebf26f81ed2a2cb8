/*
 * Feeds a list widget with one item_city row per LnCity, showing only the name. Rows are recycled
 * through a ViewHolder kept as the row's tag.
 */
package com.ln.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ln.activity.R;
import com.ln.model.LnCity;

import java.util.List;

/**
 * Lists cities by name.
 */
public class CityAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity con;
	private List<LnCity> itemList;

	public CityAdapter(Activity con, List<LnCity> itemList) {
		this.itemList = itemList;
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
			convertView = inflater.inflate(R.layout.item_city, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.item_city_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnCity city = itemList.get(position);
		holder.tvName.setText(city.getName());

		return convertView;
	}

	/**
	 * Only swaps the list reference; the widget shows the new list once notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void setItemList(List<LnCity> arrayList) {
		this.itemList = arrayList;
	}

	public class ViewHolder {
		private TextView tvName;
	}

}
