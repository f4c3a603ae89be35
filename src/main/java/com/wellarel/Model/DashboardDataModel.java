/*
 * Dashboard totals: fund, current balance, pending, total bonus, unpaid bonus and paid bonus.
 * Every amount is a String, so any arithmetic or comparison needs parsing first, and an unset
 * amount reads null.
 */
package com.wellarel.Model;

public class DashboardDataModel {
    private String myFund;
    private String currentBalance;
    private String pendingW;
    private String totalBonus;
    private String unPaidBonus;
    private String paidBonus;

    public String getMyFund() {
        return myFund;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getPendingW() {
        return pendingW;
    }

    public String getTotalBonus() {
        return totalBonus;
    }

    public String getUnPaidBonus() {
        return unPaidBonus;
    }

    public String getPaidBonus() {
        return paidBonus;
    }
}
