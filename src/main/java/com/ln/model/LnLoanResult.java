package com.ln.model;

import java.io.Serializable;

/**
 * One row of the loan result list: the formatted monthly amounts of the commercial and the
 * provident fund loan.
 */
public class LnLoanResult implements Serializable {

    /**
     * Formatted text ready for display. Any arithmetic belongs on the unformatted doubles, not on
     * these.
     */
    private String money1; // 商业贷款
    private String money2; // 公积金贷款

    public String getMoney1() {
        return money1;
    }

    public void setMoney1(String money1) {
        this.money1 = money1;
    }

    public String getMoney2() {
        return money2;
    }

    public void setMoney2(String money2) {
        this.money2 = money2;
    }
}
