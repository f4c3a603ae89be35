/*
 * One recharge row: status, mobile, amount, recharge date, operator and reference number, all
 * strings; status here is text, unlike the boolean status of the reply models.
 */
package com.wellarel.Model;

public class RechargeReportDataModel {
    private String status;
    private String mobile;
    private String amount;
    private String recharge_date;
    private String operator;
    private String referenceno;

    public String getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAmount() {
        return amount;
    }

    public String getRecharge_date() {
        return recharge_date;
    }

    public String getOperator() {
        return operator;
    }

    public String getReferenceno() {
        return referenceno;
    }
}
