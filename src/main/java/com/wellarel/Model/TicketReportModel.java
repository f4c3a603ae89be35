/*
 * Holds a ticket report answer: a boolean status, a message and a list of TicketReportDataModel
 * rows, exposed through getters only.
 */
package com.wellarel.Model;

import java.util.List;

public class TicketReportModel {
    private boolean status;
    private String message;
    private List<TicketReportDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<TicketReportDataModel> getData() {
        return data;
    }
}
