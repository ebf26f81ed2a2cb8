/*
 * Shows article rows with an image, a title with a right arrow, and a detail text shortened to a
 * preview. getView reuses cached views through a ViewHolder tag. On each bind it loads a fresh
 * arrow drawable and shortens the detail before displaying it.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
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

public class FloorLoreAdapter extends BaseAdapter {
	private List<LnFloorLore> itemList;
	/**
	 * The activity is kept for its resources, which load the arrow drawable.
	 */
	private Activity con;
	private LayoutInflater inflater; 
	
	public FloorLoreAdapter(Activity con, List<LnFloorLore> itemList) {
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
			convertView = inflater.inflate(R.layout.item_floor_lore, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_floor_lore_iv);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.item_floor_lore_tv_detail);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_floor_lore_tv_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		LnFloorLore item = itemList.get(position);
		holder.tvName.setText(item.getName());
		
		Drawable rightDraw = con.getResources().getDrawable(R.drawable.icon_right);
		// setCompoundDrawables uses the drawable's bounds, so a 40 by 40 pixel box is set first.
		rightDraw.setBounds(0, 0, 40, 40);
		holder.tvName.setCompoundDrawables(null, null, rightDraw, null);
		
		String detail = item.getDetail();
		// A null detail skips the length check and is passed to setText unchanged.
		if(item.getDetail()!=null){
			// A detail longer than 25 characters keeps its first 25 plus "...", so 30 characters
			// become 28. A detail of exactly 25 stays whole. The length counts UTF-16 units.
			if(detail.length()>25){
				detail = detail.substring(0,25)+"...";
			}
		}
		holder.tvDetail.setText(detail);
		ImgUtils.setImageView(holder.iv,item.getImg());
		return convertView;
	}

	/**
	 * This only swaps the reference; call notifyDataSetChanged to redraw.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setItemList(List itemList) {
		this.itemList = itemList;
	}


	public class ViewHolder {
		private ImageView iv;
		private TextView tvName;
		private TextView tvDetail;
	}
}
