/*
 * Home reply: status flag, message and a list of key-value pairs, null when the list was never
 * set.
 */
package com.wellarel.Model;

import java.util.List;

public class HomeModel {
    private boolean status;
    private String message;
    private List<HomeDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<HomeDataModel> getData() {
        return data;
    }
}
