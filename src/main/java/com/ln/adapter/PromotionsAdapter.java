/*
 * Shows promotion entries as rows with an image and a name. getView inflates item_promotions once
 * for each row view and reuses it after that, reading its views from the ViewHolder in the tag.
 * The image is loaded through ImgUtils from the item's image value.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.activity.R;
import com.ln.model.LnFloorLore;
import com.util.img.ImgUtils;

import java.util.List;

public class PromotionsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity con;
	private List<LnFloorLore> itemList;
	public PromotionsAdapter(Activity con, List<LnFloorLore> item) {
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
		// Ids are positions, so they hold only while the list stays the same.
		return position;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_promotions, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_promotions_iv);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_promotions_tv);
			// Storing the holder here is what lets the else branch skip findViewById on reuse.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnFloorLore item = itemList.get(position);
		// The name is shown in full, with no length cap here.
		holder.tvName.setText(item.getName());
		ImgUtils.setImageView(holder.iv, item.getImg());
		
		return convertView;
	}

	/**
	 * Swaps only the reference; call notifyDataSetChanged afterwards so the rows redraw.
	 */
	public void setItemList(List arrayList) {
		this.itemList = arrayList;
	}

	public class ViewHolder {
		private ImageView iv;
		private TextView tvName;
	}

}
