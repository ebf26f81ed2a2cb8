/*
 * Feeds a list widget with LnTopic rows built from item_topic, each either bare or wrapped in a
 * SlideDelView depending on the topic's flagSlide. getView inflates or reuses the row, then fills
 * the text, the counts and the picture. For slide rows it also resets the slide, records the row
 * on the topic and rebinds the edit and delete buttons to that topic. Two view types keep the two
 * row shapes from being recycled into each other.
 */
package com.ln.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
import com.util.widget.SlideDelView;

import java.util.List;

/**
 * Topic rows: title, detail (faces shown as images), time, reply and praise counts and the first
 * picture. Rows whose topic has flagSlide set sit in a SlideDelView, whose edit and delete
 * buttons call the TopicEditOnClickListener.
 */
public class TopicAdapter extends BaseAdapter {

	private static final int TYPE_PLAIN = 0;
	private static final int TYPE_SLIDE = 1;

	private LayoutInflater inflater;
	private Activity con;
	private List<LnTopic> itemList;
	private SlideDelView.OnSlideListener onSlideListener;
	private TopicEditOnClickListener topicEditOnClickListener;

	public TopicAdapter(Activity con, List<LnTopic> item) {
		// With no listeners, slide rows get a null slide listener, and their edit and delete taps
		// only shrink the row.
		this(con, item, null, null);
	}

	public TopicAdapter(Activity con, List<LnTopic> item,
			SlideDelView.OnSlideListener onSlideListener,
			TopicEditOnClickListener topicEditOnClickListener) {
		this.itemList = item;
		this.con = con;
		this.inflater = LayoutInflater.from(con);
		this.onSlideListener = onSlideListener;
		this.topicEditOnClickListener = topicEditOnClickListener;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public LnTopic getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns, which are TYPE_PLAIN
		// and TYPE_SLIDE.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return itemList.get(position).flagSlide ? TYPE_SLIDE : TYPE_PLAIN;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LnTopic topic = itemList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			View content;
			// Recycling follows getItemViewType, so a reused convertView has the same shape as
			// this topic's row and this branch matters only for new rows.
			if (topic.flagSlide) {
				SlideDelView slideView = new SlideDelView(con);
				// Inflated against slideView to get its layout params but not attached to it, then
				// handed to setContentView.
				content = inflater.inflate(R.layout.item_topic, slideView, false);
				slideView.setContentView(content);
				slideView.setOnSlideListener(onSlideListener);
				convertView = slideView;
			} else {
				content = inflater.inflate(R.layout.item_topic, parent, false);
				convertView = content;
			}
			holder = new ViewHolder();
			holder.iv = (ImageView) content.findViewById(R.id.item_topic_iv);
			holder.tvName = (TextView) content.findViewById(R.id.item_topic_tv_name);
			holder.tvDetail = (TextView) content.findViewById(R.id.item_topic_tv_detail);
			holder.tvTime = (TextView) content.findViewById(R.id.item_topic_tv_time);
			holder.tvReply = (TextView) content.findViewById(R.id.item_topic_tv_reply);
			holder.tvZan = (TextView) content.findViewById(R.id.item_topic_tv_zan);
			// The holder sits on the outer view, which is the wrapper for slide rows, so the reuse
			// branch finds it whatever the row type.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(topic.getName());
		// Line breaks and tabs become spaces and whitespace runs one space, so the detail reads
		// as one short paragraph.
		String detail = topic.getDetail() == null ? "" : topic.getDetail().replaceAll("\t|\r|\n", " ");
		// For example, "a\n\nb" becomes "a  b" after the first replace and "a b" after this one.
		detail = detail.replaceAll("\\s{2,}", " ");
		holder.tvDetail.setText(new FaceUtility(con).getFaceString(detail));
		holder.tvTime.setText(topic.getTime());
		// A null or empty count shows as "0".
		holder.tvReply.setText(TextUtils.isEmpty(topic.getNumsReply()) ? "0" : topic.getNumsReply());
		holder.tvZan.setText(TextUtils.isEmpty(topic.getNumsZan()) ? "0" : topic.getNumsZan());
		if (TextUtils.isEmpty(topic.getImg())) {
			holder.iv.setVisibility(View.GONE);
		} else {
			holder.iv.setVisibility(View.VISIBLE);
			ImgUtils.setImageView(holder.iv, topic.getImg());
		}

		if (topic.flagSlide) {
			final SlideDelView slideView = (SlideDelView) convertView;
			// A recycled row may still be slid open for the topic it showed before.
			slideView.scrollTo(0, 0);
			topic.slideView = slideView;
			// The listeners are set anew on each bind so they close over the current topic;
			// otherwise a recycled row would edit or delete the topic it showed before.
			slideView.findViewById(R.id.slide_del_ll_edit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					slideView.shrink();
					if (topicEditOnClickListener != null) {
						topicEditOnClickListener.onEdit(topic);
					}
				}
			});
			slideView.findViewById(R.id.slide_del_ll_del).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					slideView.shrink();
					if (topicEditOnClickListener != null) {
						topicEditOnClickListener.onDel(topic);
					}
				}
			});
		}

		return convertView;
	}

	public void setItemList(List<LnTopic> arrayList) {
		this.itemList = arrayList;
	}

	/**
	 * Edit and delete of a slid-open row.
	 */
	public interface TopicEditOnClickListener {
		void onEdit(LnTopic topic);

		void onDel(LnTopic topic);
	}

	public class ViewHolder {
		private ImageView iv;
		private TextView tvName;
		private TextView tvDetail;
		private TextView tvTime;
		private TextView tvReply;
		private TextView tvZan;
	}

}
