/*
 * Login reply: status flag, message and one member details object, null when unset.
 */
package com.wellarel.Model;

public class LoginModel {
    private boolean status;
    private String message;
    private LoginDataModel data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public LoginDataModel getData() {
        return data;
    }
}
