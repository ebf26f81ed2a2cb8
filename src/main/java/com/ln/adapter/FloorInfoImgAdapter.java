/*
 * Shows floor-info rows with an image, name, size and legend. For a finType of "3" or "4" it hides
 * one RelativeLayout section in every row. finType is fixed at construction, so every row gets the
 * same choice. Rows reuse their cached child views through a ViewHolder stored in the view tag.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ln.activity.R;
import com.ln.model.LnFloorInfo;
import com.util.img.ImgUtils;

import java.util.List;

public class FloorInfoImgAdapter extends BaseAdapter {
	private List<LnFloorInfo> itemList;
	@SuppressWarnings("unused")
	private Activity con;
	/**
	 * finType is compared as a string. A null or any other value leaves the section as the layout
	 * inflated it.
	 */
	private String finType;
	private LayoutInflater inflater; 
	
	public FloorInfoImgAdapter(Activity con, List<LnFloorInfo> itemList,String finType) {
		this.itemList = itemList;
		this.con = con;
		this.finType = finType;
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
			convertView = inflater.inflate(R.layout.item_floor_info_img, parent, false);
			holder = new ViewHolder();
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.item_floor_info_rl);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_floor_info_iv);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_floor_info_tv_name);
			holder.tvSize = (TextView) convertView.findViewById(R.id.item_floor_info_tv_size);
			holder.tvLegend = (TextView) convertView.findViewById(R.id.item_floor_info_tv_legend);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// finType never changes for this adapter, so a recycled row already has the visibility
		// this check would give it.
		if("3".equals(finType)||"4".equals(finType)){
			holder.rl.setVisibility(View.GONE);
		}
		
		final LnFloorInfo item = itemList.get(position);
		holder.tvName.setText(item.getName());
		holder.tvSize.setText(item.getSize());
		holder.tvLegend.setText(item.getLegend());
		// The image string from the item is passed straight to ImgUtils for loading into the row's
		// image view.
		ImgUtils.setImageView(holder.iv,item.getImg());
		return convertView;
	}

	/**
	 * This only swaps the reference; call notifyDataSetChanged for the change to show.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setItemList(List itemList) {
		this.itemList = itemList;
	}


	public class ViewHolder {
		private ImageView iv;
		private TextView tvName;
		private TextView tvSize;
		private TextView tvLegend;
		private RelativeLayout rl;
	}
}
