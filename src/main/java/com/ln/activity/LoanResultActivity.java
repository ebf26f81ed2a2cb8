/*
 * Builds a month-by-month repayment table from the extras sent by LoanActivity. For each loan part
 * the type asks for, it makes one LnLoan per month holding the fixed equal-installment payment and
 * that month's equal-principal payment. It then picks one of the two values per row by the
 * repayment code, formats it and wraps it in an LnLoanResult. When both parts are present, the
 * longer schedule sets the row count and the shorter one fills only its own months. The rows are
 * shown through LoanAdapter in a ListView.
 */
package com.ln.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.LoanAdapter;
import com.ln.model.LnLoan;
import com.ln.model.LnLoanResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LoanResultActivity extends BaseActivity {

	private TextView tvMoney1, tvMoney2;
	/**
	 * Formats with exactly two decimals and at least one integer digit; for example 8606.6438
	 * becomes "8606.64".
	 */
	private DecimalFormat df = new DecimalFormat("######0.00");

	@Override
	public void initView() {
		setContentView(R.layout.activity_loan_result);
		initBack(R.id.loan_result_back);

		Intent intent = getIntent();
		// Values absent for the chosen type fall back to 0 and are never used, because the list
		// for that part is not built.
		double money1 = intent.getDoubleExtra("money1", 0);
		double qi1 = intent.getDoubleExtra("qi1", 0);
		double rate1 = intent.getDoubleExtra("rate1", 0);

		double money2 = intent.getDoubleExtra("money2", 0);
		double qi2 = intent.getDoubleExtra("qi2", 0);
		double rate2 = intent.getDoubleExtra("rate2", 0);

		String loanType = intent.getStringExtra("loanType");
		String loanRepay = intent.getStringExtra("loanRepay");

		tvMoney1 = (TextView) findViewById(R.id.loan_result_tv_money1);
		tvMoney2 = (TextView) findViewById(R.id.loan_result_tv_money2);

		// These lists stay null unless the type needs them. Each later branch reads only the lists
		// its type built.
		List<LnLoan> loan1List = null;
		List<LnLoan> loan2List = null;
		if ("1".equals(loanType) || "3".equals(loanType)) {
			loan1List = new ArrayList<LnLoan>();
			double interest = caclInterest(money1, qi1, rate1);
			// The month count arrives as a double; the loop runs once per whole month below it, so
			// 240.0 gives 240 rows.
			for (int i = 0; i < qi1; i++) {
				LnLoan loan = new LnLoan();
				loan.setInterest(interest);
				// The amount passed is the principal repaid before month i, so month 0 passes 0
				// and the interest is charged on the full amount.
				loan.setMoney(caclPrincipal(money1, qi1, rate1, money1 / qi1
						* i));
				loan1List.add(loan);
			}
		}
		if ("2".equals(loanType) || "3".equals(loanType)) {
			loan2List = new ArrayList<LnLoan>();
			double interest = caclInterest(money2, qi2, rate2);
			for (int i = 0; i < qi2; i++) {
				LnLoan loan = new LnLoan();
				loan.setInterest(interest);
				loan.setMoney(caclPrincipal(money2, qi2, rate2, money2 / qi2
						* i));
				loan2List.add(loan);
			}
		}

		List<LnLoanResult> resultList = new ArrayList<LnLoanResult>();
		if ("1".equals(loanType)) {
			for (int i = 0; i < loan1List.size(); i++) {
				LnLoanResult result = new LnLoanResult();
				// Code "1" shows the fixed equal-installment payment on every row; any other code
				// shows the falling equal-principal payment.
				if ("1".equals(loanRepay)) {
					result.setMoney1(df.format(loan1List.get(i).getInterest()));
				} else {
					result.setMoney1(df.format(loan1List.get(i).getMoney()));
				}
				resultList.add(result);
			}
			tvMoney1.setText("还款金额");
			tvMoney2.setVisibility(View.GONE);
		} else if ("2".equals(loanType)) {
			for (int i = 0; i < loan2List.size(); i++) {
				LnLoanResult result = new LnLoanResult();
				if ("1".equals(loanRepay)) {
					result.setMoney1(df.format(loan2List.get(i).getInterest()));
				} else {
					result.setMoney1(df.format(loan2List.get(i).getMoney()));
				}
				resultList.add(result);
			}
			tvMoney1.setText("还款金额");
			tvMoney2.setVisibility(View.GONE);
		} else if ("3".equals(loanType)) {
			tvMoney1.setText("商业还款金额");
			tvMoney2.setText("公积金还款金额");
			// The longer schedule drives the loop. For example, 240 commercial months against 120
			// housing-fund months give 240 rows, and from row 120 on only money1 is set. Equal
			// lengths take the else branch, which gives the same result.
			if (qi1 > qi2) {
				for (int i = 0; i < loan1List.size(); i++) {
					LnLoanResult result = new LnLoanResult();
					if ("1".equals(loanRepay)) {
						result.setMoney1(df.format(loan1List.get(i)
								.getInterest()));
						if (i < loan2List.size()) {
							result.setMoney2(df.format(loan2List.get(i)
									.getInterest()));
						}
					} else {
						result.setMoney1(df.format(loan1List.get(i).getMoney()));
						if (i < loan2List.size()) {
							result.setMoney2(df.format(loan2List.get(i)
									.getMoney()));
						}
					}
					resultList.add(result);
				}
			} else {
				for (int i = 0; i < loan2List.size(); i++) {
					LnLoanResult result = new LnLoanResult();
					if ("1".equals(loanRepay)) {
						result.setMoney2(df.format(loan2List.get(i)
								.getInterest()));
						if (i < loan1List.size()) {
							result.setMoney1(df.format(loan1List.get(i)
									.getInterest()));
						}
					} else {
						result.setMoney2(df.format(loan2List.get(i).getMoney()));
						if (i < loan1List.size()) {
							result.setMoney1(df.format(loan1List.get(i)
									.getMoney()));
						}
					}
					resultList.add(result);
				}
			}
		}

		// The type is passed along with the rows, so the adapter gets the same code used to choose
		// between one and two columns here.
		LoanAdapter loanAdapter = new LoanAdapter(this, resultList, loanType);
		ListView lv = (ListView) findViewById(R.id.loan_result_lv_result);
		lv.setAdapter(loanAdapter);

	}

	/**
	 * H(等额本息固定月利息) = A(贷款总额) * Y(月利率) * (1+Y)^n/((1+Y)^n - 1)
	 */
	private double caclInterest(double money, double qi, double rate) {
		// r is built as (1+rate) to the power qi by repeated multiplication, starting at one
		// factor and adding qi-1 more. For example, 100000 at 0.005 over 12 months gives h = 500,
		// r ≈ 1.061678 and a payment of about 8606.64.
		double h = money * rate;
		double r = (1 + rate);
		for (int i = 0; i < qi - 1; i++) {
			r *= (1 + rate);
		}
		return h * r / (r - 1);
	}

	/**
	 * J(等额本金固定月本金) = A(贷款总额) / n(贷款月数) C(剩余未还款) = A(贷款总额) - J(等额本金) * i(期数)
	 * L(等额本金每月利息) = C * Y(月利率)
	 */
	private double caclPrincipal(double money, double qi, double rate, double repaid) {
		// For example, 120000 over 12 months at 0.005 gives 10000 + 600 = 10600 in month 0. With
		// 10000 already repaid, month 1 gives 10000 + 550 = 10550.
		return money / qi + (money - repaid) * rate;
	}

}
