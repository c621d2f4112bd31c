/*
 * Carries a finished loan calculation as display strings: the totals plus one Bill per period.
 * Both classes implement Serializable and the list is declared as a concrete ArrayList, so the
 * whole object can travel as an Intent extra.
 */
package com.dalretix.android.feature.loancalculator;

import java.io.Serializable;
import java.util.ArrayList;

public class Result implements Serializable {
    public String totalRepayment;
    public String totalInterest;
    /**
     * Ordered by period, with the first bill first.
     */
    public ArrayList<Bill> billList;

    public static class Bill implements Serializable {
        public String periods; // 期次
        public String rent; // 租金
        public String principal; // 本金
        public String interest; // 利息
        public String remainingPayment; // 剩余待还

        @Override
        public String toString() {
            return "Bill{" +
                    "periods=" + periods +
                    ", rent=" + rent +
                    ", principal=" + principal +
                    ", interest=" + interest +
                    ", remainingPrincipal=" + remainingPayment +
                    "}\n";
        }
    }

    @Override
    public String toString() {
        return "Result{" +
                "totalRepayment=" + totalRepayment +
                ", totalInterest=" + totalInterest +
                ", billList=" + billList +
                '}';
    }
}
