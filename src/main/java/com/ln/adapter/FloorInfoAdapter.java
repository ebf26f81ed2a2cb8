/*
 * getView reuses cached row views through a ViewHolder tag. It rebuilds the label chips from a
 * space-separated label string and builds the sale text from the open time and sale flag. It then
 * passes the image string to ImgUtils.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ln.activity.R;
import com.ln.model.LnFloor;
import com.util.common.StringUtils;
import com.util.img.ImgUtils;

import java.util.List;

/**
 * Floor rows with a name, an image, the open time with the sale status and a row of label chips.
 */
public class FloorInfoAdapter extends BaseAdapter {
	private List<LnFloor> itemList;
	@SuppressWarnings("unused")
	private Activity con;
	private LayoutInflater inflater; 
	
	public FloorInfoAdapter(Activity con, List<LnFloor> itemList) {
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
			convertView = inflater.inflate(R.layout.item_floor_info, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_floor_info_iv);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_floor_info_tv_name);
			holder.tvBuy = (TextView) convertView.findViewById(R.id.item_floor_info_tv_buy);
			holder.llLabel = (LinearLayout) convertView.findViewById(R.id.item_floor_info_ll_label);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		final LnFloor item = itemList.get(position);
		holder.tvName.setText(item.getName());
		
		//设置标签
		holder.llLabel.removeAllViews();
		// The chips were cleared just before this check because a recycled row still holds its
		// previous item's chips. An empty label leaves the row with no chips.
		if(!StringUtils.isEmpty(item.getLabel())){
			// Runs of two or more whitespace characters collapse to one space, so splitting on a
			// single space gives no empty pieces between words. For example, "A   B C" becomes "A
			// B C", which gives three chips: A, B and C.
			String labelTemp = item.getLabel().replaceAll("\\s{2,}", " ");
			String [] strArray = labelTemp.split(" ");  
			for (String str : strArray) {  
				// Each chip is inflated against the container without attaching it, so its layout
				// params suit the LinearLayout before addView adds it.
				View v = inflater.inflate(R.layout.item_label, holder.llLabel, false);
				TextView tv = (TextView) v.findViewById(R.id.item_label);
				tv.setText(str);
				holder.llLabel.addView(v);
			}  
		}
		
		//设置开盘时间
		String buy = StringUtils.nullStr(item.getOpenTime());
		// With no open time, only the status shows. With open time "Q3" and flag "1", the text is
		// "Q3(在售)". Any flag other than "1", including null, gives 停售.
		if(buy.equals("")){
			buy += "1".equals(item.getFlagSale()) ?"在售":"停售";
		}else{
			buy += "(";
			buy += "1".equals(item.getFlagSale()) ?"在售":"停售";
			buy += ")";
		}
		holder.tvBuy.setText(buy);
		ImgUtils.setImageView(holder.iv,item.getImg());
		return convertView;
	}

	/**
	 * This only swaps the reference; rows redraw after notifyDataSetChanged.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setItemList(List itemList) {
		this.itemList = itemList;
	}


	public class ViewHolder {
		private ImageView iv;
		private TextView tvName;
		private TextView tvBuy;
		private LinearLayout llLabel;
	}
}
