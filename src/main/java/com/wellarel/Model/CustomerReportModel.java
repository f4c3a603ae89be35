/*
 * Customer report reply: status flag, message and the list of customer rows; callers must handle a
 * null list when it is unset.
 */
package com.wellarel.Model;

import java.util.List;

public class CustomerReportModel {
    private boolean status;
    private String message;
    private List<CustomerReportDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CustomerReportDataModel> getData() {
        return data;
    }
}
