/*
 * Ticket chat reply: status flag, message and the ordered list of chat entries, null when never
 * set.
 */
package com.wellarel.Model;

import java.util.List;

public class TicketChatModel {
    private boolean status;
    private String message;
    private List<TicketChatDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<TicketChatDataModel> getData() {
        return data;
    }
}
