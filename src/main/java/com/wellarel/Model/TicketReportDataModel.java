/*
 * One ticket row: ticket number, title and created date, all strings, so the number keeps its text
 * form.
 */
package com.wellarel.Model;

public class TicketReportDataModel {
    private String ticketNo;
    private String title;
    private String createddate;

    public String getTicketNo() {
        return ticketNo;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateddate() {
        return createddate;
    }
}
