/*
 * Holds an upgrade report answer: status, message, three totals and a list of
 * UpgradeReportDataModel rows. The totals are Strings, shown as given, so adding them up would
 * need parsing first.
 */
package com.wellarel.Model;

import java.util.List;

public class UpgradeReportModel {
    private boolean status;
    private String message;
    private String totalDeposit;
    private String totalProfit;
    private String todayProfit;
    private List<UpgradeReportDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTotalDeposit() {
        return totalDeposit;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public String getTodayProfit() {
        return todayProfit;
    }

    public List<UpgradeReportDataModel> getData() {
        return data;
    }
}
