/*
 * Direct members reply: status flag, message and a list of member rows, null when never set.
 */
package com.wellarel.Model;

import java.util.List;

public class MyDirectModel {
    private boolean status;
    private String message;
    private List<MyDirectDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<MyDirectDataModel> getData() {
        return data;
    }
}
