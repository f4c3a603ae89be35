/*
 * Downline report reply: status flag, message and a list of downline rows, which share every field
 * of a direct-member row through inheritance.
 */
package com.wellarel.Model;

import java.util.List;

public class DownlineMemberReportModel {
    private boolean status;
    private String message;
    private List<DownlineMemberReportDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DownlineMemberReportDataModel> getData() {
        return data;
    }
}
