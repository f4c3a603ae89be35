/*
 * One withdrawal report row with five text fields read by getters; rqst_date and paid_date are
 * Strings, so sorting or comparing dates needs parsing.
 */
package com.wellarel.Model;

public class WithdrawalReportDataModel {
    private String rqst_date;
    private String amount;
    private String type;
    private String remarks;
    private String paid_date;

    public String getRqst_date() {
        return rqst_date;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getPaid_date() {
        return paid_date;
    }
}
