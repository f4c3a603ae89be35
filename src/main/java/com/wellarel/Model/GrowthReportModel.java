/*
 * Growth report reply: status flag, message and the list of growth rows, null rather than empty
 * when unset.
 */
package com.wellarel.Model;

import java.util.List;

public class GrowthReportModel {
    private boolean status;
    private String message;
    private List<GrowthReportDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<GrowthReportDataModel> getData() {
        return data;
    }
}
