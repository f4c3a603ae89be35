/*
 * Profile reply: status flag, message and one profile object, which reads null when unset.
 */
package com.wellarel.Model;

public class ProfileModel {
    private boolean status;
    private String message;
    private ProfileDataModel data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ProfileDataModel getData() {
        return data;
    }
}
