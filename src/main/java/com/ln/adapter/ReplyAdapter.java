/*
 * Binds topic replies to rows built from item_reply. A ViewHolder looks up the head image,
 * nickname, detail and time views once when a row is inflated and is reused after that. On each
 * bind, the reply's user name, detail and time are written to their text views. Two icons are also
 * loaded from resources and sized to 30x30 on each call.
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
import com.ln.model.LnTopic;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity con;
	private List<LnTopic> itemList;
	public ReplyAdapter(Activity con, List<LnTopic> item) {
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
			// Inflating with the parent and false applies the row layout's parameters without
			// adding the row to the list view twice.
			convertView = inflater.inflate(R.layout.item_reply, parent, false);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.item_reply_iv_head);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_reply_tv_time);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.item_reply_tv_nick_name);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.item_reply_tv_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Items are LnTopic objects, the same model the topic list uses, read here through its
		// user name, detail and time.
		LnTopic reply = itemList.get(position);
		
		holder.tvNickName.setText(reply.getUserName());
		
		Drawable drawZan = con.getResources().getDrawable(R.drawable.icon_zan);
		drawZan.setBounds(0, 0, 30, 30);
		Drawable drawReply = con.getResources().getDrawable(R.drawable.icon_pl);
		drawReply.setBounds(0, 0, 30, 30);
		// The detail is shown as plain text, with none of the flattening or truncation the topic
		// list applies.
		holder.tvDetail.setText(reply.getDetail());
		holder.tvTime.setText(reply.getTime());
		
		return convertView;
	}

	/**
	 * Changes only the reference; notifyDataSetChanged must follow for the list to update.
	 */
	public void setItemList(List arrayList) {
		this.itemList = arrayList;
	}

	public class ViewHolder {
		private ImageView ivHead;
		private TextView tvNickName;
		private TextView tvDetail;
		private TextView tvTime;
	}

}
