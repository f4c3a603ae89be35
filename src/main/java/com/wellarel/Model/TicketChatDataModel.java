/*
 * One chat entry: message text, created date and type, all strings kept as given.
 */
package com.wellarel.Model;

public class TicketChatDataModel {
    private String message;
    private String createddate;
    private String type;

    public String getMessage() {
        return message;
    }

    public String getCreateddate() {
        return createddate;
    }

    public String getType() {
        return type;
    }
}
