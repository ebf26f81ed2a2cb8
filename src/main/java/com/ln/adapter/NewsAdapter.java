/*
 * Binds news entries to rows holding a picture, a title and a short summary. Each row view is
 * inflated once and then reused through a ViewHolder kept in its tag. The title is cut to 13
 * characters and the detail text to 46, each with "..." added when cut. Line breaks and repeated
 * whitespace are flattened first, so the summary fits on one line.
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

public class NewsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity con;
	private List<LnFloorLore> itemList;
	public NewsAdapter(Activity con, List<LnFloorLore> item) {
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
			convertView = inflater.inflate(R.layout.item_news, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_news_iv);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.item_news_tv_detail);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_news_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnFloorLore item = itemList.get(position);
		
		String name = item.getName();
		// A 20-character name becomes its first 13 characters plus "...", 16 characters in all; a
		// null name would throw.
		if(name.length()>13){
			 name = name.substring(0, 13)+"...";
		}
		holder.tvName.setText(name);
		// Tabs, carriage returns and newlines become spaces, then any run of two or more
		// whitespace characters collapses to one, so "a\r\nb" becomes "a  b" and then "a b".
		String detail = item.getDetail().replaceAll("\t|\r|\n", " ");
		detail = detail.replaceAll("\\s{2,}"," ");   
		// The 46-character cap is counted on the cleaned text, after collapsing.
		if(detail.length()>46){
			detail = detail.substring(0, 46)+"...";
		}
		holder.tvDetail.setText(detail);
		// The picture is loaded by ImgUtils from the item's image value.
		ImgUtils.setImageView(holder.iv, item.getImg());
		
		return convertView;
	}

	/**
	 * The caller must call notifyDataSetChanged after swapping the list.
	 */
	public void setItemList(List arrayList) {
		this.itemList = arrayList;
	}

	public class ViewHolder {
		private ImageView iv;
		private TextView tvDetail;
		private TextView tvName;
	}

}
