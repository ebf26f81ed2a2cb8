/*
 * Checks the loan calculator's arithmetic. Each case fills LoanActivity's amount, years and rate
 * fields, taps 计算, and reads the table that LoanResultActivity shows from the captured intent. The
 * helpers fill, calculate and row turn each result into displayed strings such as "1期 3272.22", so
 * expected payments are compared as text. The tests cover commercial loans with both repayment
 * types, fund-only and combined loans, and the order of empty-field toasts until every required
 * field holds a number.
 */
package com.ln.activity;

import static com.ln.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The loan calculator (LoanActivity, opened by 房贷计算 on a floor's detail page, see FloorTest) and its
 * repayment table (LoanResultActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {

	@Test
	public void commercialLoanEqualInstalmentsAndEqualPrincipal() {
		LoanActivity loan = Robolectric.buildActivity(LoanActivity.class).setup().get();
		fill(loan, R.id.loan_et_money1, "50", R.id.loan_et_year1, "20", R.id.loan_et_rate1, "4.9");
		ListView table = calculate(loan);
		// 20 years at 12 payments a year gives 240 rows. With equal instalments the first and last
		// payments are the same.
		assertEquals(240, table.getAdapter().getCount());
		assertEquals("1期 3272.22", row(table, 0));
		assertEquals("240期 3272.22", row(table, 239));
		assertEquals("还款金额", text(table.getRootView(), R.id.loan_result_tv_money1));
		assertEquals(View.GONE, table.getRootView().findViewById(R.id.loan_result_tv_money2).getVisibility());

		loan.findViewById(R.id.loan_tv_type5).performClick(); // 等额本金
		table = calculate(loan);
		// With equal principal the 50 works as 500000, so each month repays 500000/240 = 2083.33
		// plus interest on the remainder. Month 1 is 2083.33 + 500000×4.9%/12 = 4125.00, and month
		// 240 is 2083.33 + 2083.33×4.9%/12 = 2091.84.
		assertEquals("1期 4125.00", row(table, 0));
		assertEquals("2期 4116.49", row(table, 1));
		assertEquals("240期 2091.84", row(table, 239));
	}

	@Test
	public void fundAndCombinedLoans() {
		LoanActivity loan = Robolectric.buildActivity(LoanActivity.class).setup().get();
		loan.findViewById(R.id.loan_tv_type2).performClick(); // 公积金贷款
		assertEquals(View.GONE, loan.findViewById(R.id.loan_ll1).getVisibility());
		fill(loan, R.id.loan_et_money2, "30", R.id.loan_et_year2, "10", R.id.loan_et_rate2, "3.25");
		ListView table = calculate(loan);
		// 10 years gives 120 rows. At 3.25%, 300000 over 120 equal instalments comes to 2931.57 a
		// month.
		assertEquals(120, table.getAdapter().getCount());
		assertEquals("1期 2931.57", row(table, 0));

		// 组合贷款: the longer loan sets the rows; the shorter one's column is blank past its end
		loan.findViewById(R.id.loan_tv_type3).performClick();
		fill(loan, R.id.loan_et_money1, "50", R.id.loan_et_year1, "20", R.id.loan_et_rate1, "4.9");
		table = calculate(loan);
		assertEquals("商业还款金额", text(table.getRootView(), R.id.loan_result_tv_money1));
		assertEquals(240, table.getAdapter().getCount());
		assertEquals("1期 3272.22 2931.57", row(table, 0));
		assertEquals("120期 3272.22 2931.57", row(table, 119));
		// Past month 120 the fund amount is blank, so the row ends in the space that row() adds
		// before it.
		assertEquals("121期 3272.22 ", row(table, 120));

		// the fund loan longer than the commercial one, equal principal
		fill(loan, R.id.loan_et_money2, "30", R.id.loan_et_year2, "30", R.id.loan_et_rate2, "3.25");
		loan.findViewById(R.id.loan_tv_type5).performClick();
		table = calculate(loan);
		assertEquals(360, table.getAdapter().getCount());
		// In the fund column, month 1 of equal principal is 300000/360 = 833.33 plus
		// 300000×3.25%/12 = 812.50, giving 1645.83.
		assertEquals("1期 4125.00 1645.83", row(table, 0));
		assertEquals("240期 2091.84 1106.42", row(table, 239));
		// In month 360 the commercial column is blank, which leaves two spaces before the fund's
		// last payment, 833.33 + 833.33×3.25%/12 = 835.59.
		assertEquals("360期  835.59", row(table, 359));
	}

	@Test
	public void emptyFieldsAreNamedBeforeCalculating() {
		LoanActivity loan = Robolectric.buildActivity(LoanActivity.class).setup().get();
		View cacl = loan.findViewById(R.id.loan_tv_cacl);
		String[] commercial = { "请输入商贷总金额", "请输入商贷年限", "请输入商贷利率" };
		String[] fund = { "请输入公积金贷总金额", "请输入公积金贷年限", "请输入公积金利率" };
		int[] fields1 = { R.id.loan_et_money1, R.id.loan_et_year1, R.id.loan_et_rate1 };
		int[] fields2 = { R.id.loan_et_money2, R.id.loan_et_year2, R.id.loan_et_rate2 };
		// 组合贷款 asks for the commercial fields first, then the fund's; blanks count as empty
		loan.findViewById(R.id.loan_tv_type3).performClick();
		// Each tap must name the first commercial field that is still empty. Filling that field
		// before the next tap moves the toast on to the following field.
		for (int i = 0; i < 3; i++) {
			cacl.performClick();
			assertEquals(commercial[i], ShadowToast.getTextOfLatestToast());
			((EditText) loan.findViewById(fields1[i])).setText(i == 0 ? "50" : "20");
		}
		((EditText) loan.findViewById(R.id.loan_et_money2)).setText("  ");
		// The fund amount holds only spaces, so the first fund toast still asks for the amount.
		for (int i = 0; i < 3; i++) {
			cacl.performClick();
			assertEquals(fund[i], ShadowToast.getTextOfLatestToast());
			((EditText) loan.findViewById(fields2[i])).setText("3");
		}
		// Every tap above happened while some field was still empty, and no tap followed the last
		// fill, so no screen was started.
		assertNull(shadowOf(loan).getNextStartedActivity());
		// 公积金贷款 alone no longer looks at the commercial fields
		((EditText) loan.findViewById(R.id.loan_et_money1)).setText("");
		// The commercial amount has just been emptied, yet this mode still opens the result. So
		// fund-only mode checks only the fund fields.
		loan.findViewById(R.id.loan_tv_type2).performClick();
		cacl.performClick();
		assertEquals(LoanResultActivity.class.getName(), shadowOf(loan).getNextStartedActivity().getComponent().getClassName());
		// a lone decimal point is no amount: named like an empty field, nothing is calculated
		((EditText) loan.findViewById(R.id.loan_et_money1)).setText(".");
		loan.findViewById(R.id.loan_tv_type1).performClick();
		cacl.performClick();
		assertEquals("请输入商贷总金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(loan).getNextStartedActivity());
	}

	// ---- helpers ----

	private static void fill(LoanActivity loan, Object... idAndText) {
		// Arguments come as id and text pairs, so the count must be even. With an odd count the
		// loop reads one past the end of the array.
		for (int i = 0; i < idAndText.length; i += 2) {
			((EditText) loan.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
		}
	}

	/** Taps 计算 and shows the repayment table it opens. */
	private static ListView calculate(LoanActivity loan) {
		loan.findViewById(R.id.loan_tv_cacl).performClick();
		// Robolectric only records the started intent, so the result screen is built from that
		// intent to reach its table.
		Intent next = shadowOf(loan).getNextStartedActivity();
		assertEquals(LoanResultActivity.class.getName(), next.getComponent().getClassName());
		LoanResultActivity result = Robolectric.buildActivity(LoanResultActivity.class, next).setup().get();
		return (ListView) result.findViewById(R.id.loan_result_lv_result);
	}

	/** One row of the table as shown: the period and each visible amount. */
	private static String row(ListView table, int i) {
		// Passing null as convertView builds a fresh row view, so the texts read belong to row i
		// alone.
		View row = table.getAdapter().getView(i, null, table);
		String s = text(row, R.id.item_loan_result_tv_qi) + " " + text(row, R.id.item_loan_result_tv_money1);
		// The second amount is added only when it is visible. Single-loan rows therefore carry one
		// amount, and combined rows past the shorter term end in a space.
		return row.findViewById(R.id.item_loan_result_tv_money2).getVisibility() == View.VISIBLE
				? s + " " + text(row, R.id.item_loan_result_tv_money2) : s;
	}
}
