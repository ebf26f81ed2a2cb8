/*
 * Shows a list of image strings, each row holding an image loaded through ImgUtils and a text view
 * that deletes that row when tapped. getView inflates a row once and caches its two child views in
 * a ViewHolder stored as the view's tag, then reads them back from the tag when the row is reused.
 * Deletion works on the same list object the caller passed in, so the caller's list loses the
 * entry too.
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
import com.util.img.ImgUtils;

import java.util.List;

public class BbsImgAdapter extends BaseAdapter {
	private List<String> itemList;
	@SuppressWarnings("unused")
	private Activity con;
	private LayoutInflater inflater; 
	
	public BbsImgAdapter(Activity con, List<String> itemList) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null; 
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_bbs_img, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_bbs_img_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.item_bbs_img_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The listener is replaced on every bind because a recycled row would otherwise keep the
		// position of the item it showed before.
		holder.tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Removing an entry shifts later items down one index, and notifyDataSetChanged
				// rebinds the visible rows so each listener gets its new position. For example,
				// removing index 1 of three moves the old index 2 to index 1.
				itemList.remove(position);
				notifyDataSetChanged();
			}
		});
		
		String item = itemList.get(position);
		ImgUtils.setImageView(holder.iv,item);
		return convertView;
	}

	/**
	 * This only swaps the reference, so the list redraws only after a following
	 * notifyDataSetChanged call.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setItemList(List itemList) {
		this.itemList = itemList;
	}

	public class ViewHolder {
		private ImageView iv;
		private TextView tv;
	}
}
