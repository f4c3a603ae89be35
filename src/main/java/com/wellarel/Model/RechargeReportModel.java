/*
 * Recharge report reply: status flag, message and the list of recharge rows, null when never set.
 */
package com.wellarel.Model;

import java.util.List;

public class RechargeReportModel {
    private boolean status;
    private String message;
    private List<RechargeReportDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<RechargeReportDataModel> getData() {
        return data;
    }
}
