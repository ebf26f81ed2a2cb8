/*
 * Shows floor-plan rows with an image, name, size, legend and a phone view. Tapping the phone view
 * starts an ACTION_DIAL intent from the given Activity, which opens the dialer with the item's
 * number filled in. Row views are inflated once and cached in a ViewHolder kept as the view tag.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.activity.R;
import com.ln.model.LnFloorInfo;
import com.util.img.ImgUtils;

import java.util.List;

public class FloorBuyAdapter extends BaseAdapter {
	private List<LnFloorInfo> itemList;
	/**
	 * The activity is needed to start the dial intent from the click listener.
	 */
	private Activity con;
	@SuppressWarnings("unused")
	private String finType;
	private LayoutInflater inflater; 
	
	public FloorBuyAdapter(Activity con, List<LnFloorInfo> itemList,String finType) {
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
			convertView = inflater.inflate(R.layout.item_floor_info_buy, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_floor_buy_iv);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.item_floor_buy_tv_detail);
			holder.tvTel = (TextView) convertView.findViewById(R.id.item_floor_buy_tv_tel);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_floor_buy_tv_name);
			holder.tvLegend = (TextView) convertView.findViewById(R.id.item_floor_buy_tv_legend);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The item is final so the click listener can capture it. A new listener replaces the old
		// one on every bind, so a recycled row never dials the number of its previous item.
		final LnFloorInfo item = itemList.get(position);
		holder.tvName.setText(item.getName());
		// The size value is shown in the detail view.
		holder.tvDetail.setText(item.getSize());
		holder.tvLegend.setText(item.getLegend());
		
		holder.tvTel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The URI is "tel:" followed by the raw number, so 12345 becomes tel:12345.
				// ACTION_DIAL only opens the dialer and does not place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL ,Uri.parse("tel:"+item.getTel()));  
	            con.startActivity(intent);  
			}
		});
		
		ImgUtils.setImageView(holder.iv,item.getImg());
		return convertView;
	}

	/**
	 * This only swaps the reference; call notifyDataSetChanged afterwards to redraw.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setItemList(List itemList) {
		this.itemList = itemList;
	}

	public class ViewHolder {
		private ImageView iv;
		private TextView tvName;
		private TextView tvTel;
		private TextView tvDetail;
		private TextView tvLegend;
	}
}
