/*
 * Member details from a login reply: app id, mid, name, mobile, email, sponserid, parentid and
 * image, all strings behind read-only getters. Any field the reply omits reads null, so callers
 * should check it before use.
 */
package com.wellarel.Model;

public class LoginDataModel {
    private String appId;
    private String mid;
    private String name;
    private String mobile;
    private String email;
    private String sponserid;
    private String parentid;
    private String image;

    public String getAppId() {
        return appId;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getSponserid() {
        return sponserid;
    }

    public String getParentid() {
        return parentid;
    }

    public String getImage() {
        return image;
    }
}
