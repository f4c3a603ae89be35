/*
 * Reply with a status flag, message and process text; with no setters, unset fields read false or
 * null.
 */
package com.wellarel.Model;

public class AddCustomerModel {
    private boolean status;
    private String message;
    private String process;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getProcess() {
        return process;
    }
}
