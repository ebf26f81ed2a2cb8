/*
 * Collects inputs for a commercial loan, a housing-fund loan or both, plus a repayment method, and
 * opens the result screen. Two groups of TextViews act as radio buttons by swapping a selected or
 * empty drawable, and their listeners keep the choice in the shared loanType and loanRepay
 * strings. When the calculate button is pressed, the fields for the chosen type are checked. Their
 * values are converted into a principal, a month count and a monthly rate, and sent with both
 * choice codes as intent extras to LoanResultActivity.
 */
package com.ln.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.util.common.StringUtils;
import com.util.intent.IntentUtil;
import com.util.widget.ClearEditText;

public class LoanActivity extends BaseActivity {

	private TextView tvType1, tvType2, tvType3, tvType4, tvType5, tvCacl;
	private LinearLayout ll1, ll2;
	private ClearEditText etMoney1, etYear1, etRate1, etMoney2, etYear2, etRate2;
	/**
	 * The same two drawables are shared by every option. setBounds is needed because
	 * setCompoundDrawables draws a drawable only at the bounds already set on it, here a 35 by 35
	 * pixel square.
	 */
	private Drawable selDraw, nullDraw;
	/**
	 * Holds "1" (commercial only), "2" (housing fund only) or "3" (both); it decides which input
	 * block is shown and validated.
	 */
	private String loanType = "1"; // 贷款类型
	/**
	 * Holds "1" or "2", set by the repayment listeners and passed through unchanged to the result
	 * screen.
	 */
	private String loanRepay = "1"; // 还款方式

	@Override
	public void initView() {
		setContentView(R.layout.activity_loan);
		initBack(R.id.loan_back);

		selDraw = getResources().getDrawable(R.drawable.radio_sel);
		selDraw.setBounds(0, 0, 35, 35);
		nullDraw = getResources().getDrawable(R.drawable.radio_null);
		nullDraw.setBounds(0, 0, 35, 35);

		tvType1 = (TextView) findViewById(R.id.loan_tv_type1);
		tvType1.setCompoundDrawables(selDraw, null, null, null);
		tvType1.setOnClickListener(new TypeOnClickListener("1"));
		tvType2 = (TextView) findViewById(R.id.loan_tv_type2);
		tvType2.setCompoundDrawables(nullDraw, null, null, null);
		tvType2.setOnClickListener(new TypeOnClickListener("2"));
		tvType3 = (TextView) findViewById(R.id.loan_tv_type3);
		tvType3.setCompoundDrawables(nullDraw, null, null, null);
		tvType3.setOnClickListener(new TypeOnClickListener("3"));

		tvType4 = (TextView) findViewById(R.id.loan_tv_type4);
		tvType4.setCompoundDrawables(selDraw, null, null, null);
		tvType4.setOnClickListener(new RepaymentOnClickListener("1"));
		tvType5 = (TextView) findViewById(R.id.loan_tv_type5);
		tvType5.setCompoundDrawables(nullDraw, null, null, null);
		tvType5.setOnClickListener(new RepaymentOnClickListener("2"));

		ll1 = (LinearLayout) findViewById(R.id.loan_ll1);
		etMoney1 = (ClearEditText) findViewById(R.id.loan_et_money1);
		etYear1 = (ClearEditText) findViewById(R.id.loan_et_year1);
		etRate1 = (ClearEditText) findViewById(R.id.loan_et_rate1);

		ll2 = (LinearLayout) findViewById(R.id.loan_ll2);
		etMoney2 = (ClearEditText) findViewById(R.id.loan_et_money2);
		etYear2 = (ClearEditText) findViewById(R.id.loan_et_year2);
		etRate2 = (ClearEditText) findViewById(R.id.loan_et_rate2);
		// The starting layout matches the defaults: type "1" is marked and only the commercial
		// block ll1 is visible.
		ll2.setVisibility(View.GONE);

		tvCacl = (TextView) findViewById(R.id.loan_tv_cacl);
		tvCacl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each press builds a new intent and reads the current loanType, so switching type
				// between presses needs no reset. A hidden block keeps its text but is neither
				// checked nor sent.
				Intent intent = IntentUtil.getOpenClearTopIntent(
						LoanActivity.this, LoanResultActivity.class);
				intent.putExtra("loanType", loanType);
				intent.putExtra("loanRepay", loanRepay);

				// Type "3" runs both blocks, so both sets of fields must be filled; the first
				// blank or non-numeric field (a lone ".") aborts with a toast before anything starts.
				if ("1".equals(loanType) || "3".equals(loanType)) {
					if (!isNumber(etMoney1.getText())) {
						showToast("请输入商贷总金额");
						return;
					} else if (!isNumber(etYear1.getText())) {
						showToast("请输入商贷年限");
						return;
					} else if (!isNumber(etRate1.getText())) {
						showToast("请输入商贷利率");
						return;
					}
					// Units are converted before sending. Money is entered in units of ten
					// thousand, years become months, and an annual percentage becomes a monthly
					// fraction. For example, 50, 20 and 4.9 give 500000.0, 240.0 and about
					// 0.0040833.
					double money = Double.parseDouble(StringUtils
							.nullStr(etMoney1.getText()))
							* 10000;
					double qi = Double.parseDouble(StringUtils.nullStr(etYear1
							.getText())) * 12;
					double rate = Double.parseDouble(StringUtils
							.nullStr(etRate1.getText()))
							/ 12 / 100;
					// These extra names are the keys LoanResultActivity reads. For type "2" the
					// "1" extras are never put, so they read as 0 on the other side.
					intent.putExtra("money1", money);
					intent.putExtra("qi1", qi);
					intent.putExtra("rate1", rate);
				}

				// Same steps as the commercial block, applied to the housing-fund fields and
				// stored under the keys ending in "2".
				if ("2".equals(loanType) || "3".equals(loanType)) {
					if (!isNumber(etMoney2.getText())) {
						showToast("请输入公积金贷总金额");
						return;
					} else if (!isNumber(etYear2.getText())) {
						showToast("请输入公积金贷年限");
						return;
					} else if (!isNumber(etRate2.getText())) {
						showToast("请输入公积金利率");
						return;
					}
					double money = Double.parseDouble(StringUtils
							.nullStr(etMoney2.getText()))
							* 10000;
					double qi = Double.parseDouble(StringUtils.nullStr(etYear2
							.getText())) * 12;
					double rate = Double.parseDouble(StringUtils
							.nullStr(etRate2.getText()))
							/ 12 / 100;
					intent.putExtra("money2", money);
					intent.putExtra("qi2", qi);
					intent.putExtra("rate2", rate);
				}

				// This is reached only after every required field has parsed, because each failed
				// check returns before this line.
				startActivity(intent);
			}
		});
	}

	/**
	 * Whether a field's text reads as a number; blank text and a lone "." do not.
	 */
	private boolean isNumber(CharSequence text) {
		// Each field is parsed once here for the check and again by the caller for its value; only
		// NumberFormatException counts as a failure.
		try {
			Double.parseDouble(StringUtils.nullStr(text));
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 贷款类型选择
	 */
	private class TypeOnClickListener implements View.OnClickListener {

		/**
		 * Fixed per instance, so each of the three option views always selects its own code.
		 */
		private String type;

		public TypeOnClickListener(String type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// The shared state is written before the drawables are redrawn, so a later calculate
			// press sees the new type. Each branch repaints all three options, which keeps exactly
			// one marked.
			loanType = type;
			if ("1".equals(loanType)) {
				tvType1.setCompoundDrawables(selDraw, null, null, null);
				tvType2.setCompoundDrawables(nullDraw, null, null, null);
				tvType3.setCompoundDrawables(nullDraw, null, null, null);
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.GONE);
			} else if ("2".equals(loanType)) {
				tvType1.setCompoundDrawables(nullDraw, null, null, null);
				tvType2.setCompoundDrawables(selDraw, null, null, null);
				tvType3.setCompoundDrawables(nullDraw, null, null, null);
				ll1.setVisibility(View.GONE);
				ll2.setVisibility(View.VISIBLE);
			} else if ("3".equals(loanType)) {
				tvType1.setCompoundDrawables(nullDraw, null, null, null);
				tvType2.setCompoundDrawables(nullDraw, null, null, null);
				tvType3.setCompoundDrawables(selDraw, null, null, null);
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 还款方式选择
	 */
	private class RepaymentOnClickListener implements View.OnClickListener {

		/**
		 * Fixed per instance, either "1" or "2", matching the view it was attached to.
		 */
		private String repay;

		public RepaymentOnClickListener(String repay) {
			this.repay = repay;
		}

		@Override
		public void onClick(View v) {
			// Both repayment views are repainted on every press, so only the chosen one shows the
			// selected drawable.
			loanRepay = repay;
			if ("1".equals(loanRepay)) {
				tvType4.setCompoundDrawables(selDraw, null, null, null);
				tvType5.setCompoundDrawables(nullDraw, null, null, null);
			} else if ("2".equals(loanRepay)) {
				tvType4.setCompoundDrawables(nullDraw, null, null, null);
				tvType5.setCompoundDrawables(selDraw, null, null, null);
			}
		}

	}

}
