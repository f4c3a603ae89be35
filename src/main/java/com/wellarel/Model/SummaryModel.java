/*
 * Summary reply: status flag, message and a list of category-amount lines, null when unset.
 */
package com.wellarel.Model;

import java.util.List;

public class SummaryModel {
    private boolean status;
    private String message;
    private List<SummaryDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<SummaryDataModel> getData() {
        return data;
    }
}
