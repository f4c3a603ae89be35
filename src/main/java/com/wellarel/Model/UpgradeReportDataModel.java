/*
 * One upgrade report row: date, amount and days, all kept as text, so callers must parse any
 * number themselves.
 */
package com.wellarel.Model;

public class UpgradeReportDataModel {
    private String date;
    private String amount;
    private String days;

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getDays() {
        return days;
    }
}
