/*
 * Dashboard reply: status flag, message and one totals object rather than a list, null when unset.
 */
package com.wellarel.Model;

public class DashboardModel {
    private boolean status;
    private String message;
    private DashboardDataModel data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DashboardDataModel getData() {
        return data;
    }
}
