/*
 * Fund transfer report reply: status flag, message and a list of transfer rows that reads null
 * when never set.
 */
package com.wellarel.Model;

import java.util.List;

public class FundTransferReportModel {
    private boolean status;
    private String message;
    private List<FundTransferReportDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<FundTransferReportDataModel> getData() {
        return data;
    }
}
