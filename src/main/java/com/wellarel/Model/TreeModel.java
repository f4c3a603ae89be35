/*
 * Holds a tree answer: a boolean status, a message and a list of TreeDataModel rows, read through
 * getters only.
 */
package com.wellarel.Model;

import java.util.List;

public class TreeModel {
    private boolean status;
    private String message;
    private List<TreeDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<TreeDataModel> getData() {
        return data;
    }
}
