/*
 * Shows forum topics in the same row layout that the news list uses, with a picture, a name and a
 * summary. Rows are recycled through a ViewHolder in the view tag. The name is capped at 13
 * characters and the detail at 46. The detail is first flattened to single spaces and then passed
 * through FaceUtility, which turns it into a SpannableString that is set on the summary view.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.activity.R;
import com.ln.common.FaceUtility;
import com.ln.model.LnTopic;
import com.util.img.ImgUtils;

import java.util.List;

public class NewsTopicAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity con;
	private List<LnTopic> itemList;
	public NewsTopicAdapter(Activity con, List<LnTopic> itemList) {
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
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Reuses item_news, so the view ids here are the news layout's ids.
			convertView = inflater.inflate(R.layout.item_news, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_news_iv);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.item_news_tv_detail);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_news_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnTopic topic = itemList.get(position);
		
		String name = topic.getName();
		// Names longer than 13 characters keep their first 13 and gain "..."; a null name throws.
		if(name.length()>13){
			 name = name.substring(0, 13)+"...";
		}
		holder.tvName.setText(name);
		// Control characters become spaces and runs of whitespace shrink to one space before the
		// length check, so the 46-character limit counts visible text.
		String detail = topic.getDetail().replaceAll("\t|\r|\n", " ");
		detail = detail.replaceAll("\\s{2,}"," ");   
		if(detail.length()>46){
			detail = detail.substring(0, 46)+"...";
		}
		
		// A new FaceUtility is built on every bind, using the activity as its context.
		FaceUtility fu = new FaceUtility(con);
		SpannableString span = fu.getFaceString(detail);
		
		// The spannable from FaceUtility is set as-is, so any spans it adds appear in the row.
		holder.tvDetail.setText(span);
		ImgUtils.setImageView(holder.iv, topic.getImg());
		
		return convertView;
	}

	/**
	 * The list view only redraws after the caller calls notifyDataSetChanged.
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
