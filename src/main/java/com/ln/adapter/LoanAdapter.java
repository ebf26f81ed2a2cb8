/*
 * Turns a list of loan results into numbered list rows. getView reuses a recycled row when one is
 * passed in, finding its text views through a ViewHolder stored in the view's tag. It labels each
 * row with its 1-based period number and its first amount. The second amount is filled only when
 * the loan type given to the constructor is "3".
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ln.activity.R;
import com.ln.model.LnLoanResult;

import java.util.List;

public class LoanAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity con;
	private List<LnLoanResult> itemList;
	/**
	 * Fixed at construction and checked on every getView call; null counts as any value other than
	 * "3".
	 */
	private String loanType;

	public LoanAdapter(Activity con, List<LnLoanResult> item, String loanType) {
		this.itemList = item;
		this.con = con;
		this.inflater = LayoutInflater.from(con);
		this.loanType = loanType;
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
		// The id is just the position, so it does not follow an item when the list is replaced or
		// reordered.
		return position;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_loan_result, parent, false);
			holder = new ViewHolder();
			holder.tvQi = (TextView) convertView.findViewById(R.id.item_loan_result_tv_qi);
			holder.tvMoney1 = (TextView) convertView.findViewById(R.id.item_loan_result_tv_money1);
			holder.tvMoney2 = (TextView) convertView.findViewById(R.id.item_loan_result_tv_money2);
			// The holder must be attached here so that the else branch can read it back when this
			// row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnLoanResult item = itemList.get(position);
		
		// Periods count from 1, so position 0 shows "1期" and position 11 shows "12期".
		holder.tvQi.setText(String.valueOf(position + 1) + "期");
		holder.tvMoney1.setText(item.getMoney1());
		// Calling equals on the constant keeps a null loanType from throwing.
		if(!"3".equals(loanType)){
			holder.tvMoney2.setVisibility(View.GONE);
		}else{
			holder.tvMoney2.setText(item.getMoney2());
		}

		return convertView;
	}

	/**
	 * Only the reference is swapped; the adapter never calls notifyDataSetChanged itself, so the
	 * caller must.
	 */
	public void setItemList(List arrayList) {
		this.itemList = arrayList;
	}

	public class ViewHolder {
		private TextView tvQi;
		private TextView tvMoney1;
		private TextView tvMoney2;
	}

}
