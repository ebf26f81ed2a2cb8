/*
 * Serializable pair of doubles with plain accessors; both default to 0.0, and binary doubles
 * cannot hold most cent amounts exactly, so round when formatting.
 */
package com.ln.model;

import java.io.Serializable;

/**
 * One month of a loan schedule.
 */
public class LnLoan implements Serializable {

    private double interest; // 等额本息月供
    private double money; // 等额本金月供

    public double getInterest() {
        return interest;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
