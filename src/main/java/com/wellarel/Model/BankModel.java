/*
 * Bank list reply: status flag, message and a list of bank entries, which reads null when never
 * set.
 */
package com.wellarel.Model;

import java.util.List;

public class BankModel {
    private boolean status;
    private String message;
    private List<BankDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<BankDataModel> getData() {
        return data;
    }
}
