/*
 * Feeds a list widget with one item_section2 row per LnSection. Each row holds a left half and a
 * right half, each with its own image, name and head-count views. getView picks the half from the
 * row's parity, sets the visibility of both halves and fills the chosen half through bind. All row
 * views are cached once in a ViewHolder.
 */
package com.ln.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.activity.R;
import com.ln.model.LnSection;
import com.util.img.ImgUtils;

import java.util.List;

/**
 * Circle (section) list, one section per row so that row positions match the list indexes
 * (FindingActivity pages by them). The rows alternate sides: even rows fill the left half,
 * odd rows the right half, and the other half stays empty.
 */
public class Section2Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity con;
	private List<LnSection> itemList;

	public Section2Adapter(Activity con, List<LnSection> item) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_section2, parent, false);
			holder = new ViewHolder();
			holder.llLeft = convertView.findViewById(R.id.item_section2_ll_left);
			holder.llRight = convertView.findViewById(R.id.item_section2_ll_right);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_section2_iv);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_section2_tv_name);
			holder.tvNums = (TextView) convertView.findViewById(R.id.item_section2_tv_nums);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.item_section2_iv2);
			holder.tvName2 = (TextView) convertView.findViewById(R.id.item_section2_tv_name2);
			holder.tvNums2 = (TextView) convertView.findViewById(R.id.item_section2_tv_nums2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnSection section = itemList.get(position);
		// For example, position 3 gives 3 % 2 = 1, so the right half is shown and filled and the
		// left half is hidden.
		boolean left = position % 2 == 0;
		// INVISIBLE rather than GONE keeps both halves the same width on every row.
		holder.llLeft.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
		// Both visibilities are set on every bind because a recycled row may come from a position
		// of the other parity.
		holder.llRight.setVisibility(left ? View.INVISIBLE : View.VISIBLE);
		if (left) {
			bind(section, holder.iv, holder.tvName, holder.tvNums);
		} else {
			bind(section, holder.iv2, holder.tvName2, holder.tvNums2);
		}

		return convertView;
	}

	private void bind(LnSection section, ImageView iv, TextView tvName, TextView tvNums) {
		tvName.setText(section.getName());
		// A null head count shows as "0人", and "12" shows as "12人".
		tvNums.setText((section.getNumsPeople() == null ? "0" : section.getNumsPeople()) + "人");
		ImgUtils.setImageView(iv, section.getImg());
	}

	/**
	 * Only swaps the list reference; call notifyDataSetChanged afterwards to redraw.
	 */
	public void setItemList(List<LnSection> arrayList) {
		this.itemList = arrayList;
	}

	public class ViewHolder {
		/**
		 * Typed as plain View because only their visibility is changed.
		 */
		private View llLeft;
		private View llRight;
		private ImageView iv;
		private TextView tvName;
		private TextView tvNums;
		private ImageView iv2;
		private TextView tvName2;
		private TextView tvNums2;
	}

}
