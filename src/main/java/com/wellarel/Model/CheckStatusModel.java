/*
 * Status reply whose data is a single string rather than an object or list.
 */
package com.wellarel.Model;

public class CheckStatusModel {
    private boolean status;
    private String message;
    private String data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
