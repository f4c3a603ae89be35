/*
 * One fund transfer row: category, amount, description text and date, all strings, with the amount
 * left unparsed and the date unformatted.
 */
package com.wellarel.Model;

public class FundTransferReportDataModel {
    private String category;
    private String amount;
    private String decription;
    private String date;

    public String getCategory() {
        return category;
    }

    public String getAmount() {
        return amount;
    }

    public String getDecription() {
        return decription;
    }

    public String getDate() {
        return date;
    }
}
