/*
 * Holds a withdrawal report answer: a boolean status, a message and a list of
 * WithdrawalReportDataModel rows, with getters only.
 */
package com.wellarel.Model;

import java.util.List;

public class WithdrawalReportModel {
    private boolean status;
    private String message;
    private List<WithdrawalReportDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<WithdrawalReportDataModel> getData() {
        return data;
    }
}
