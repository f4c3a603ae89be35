/*
 * Holds one row of tree data as nine text fields, each with a getter and no setter, so values can
 * only be filled in by reflection, such as JSON mapping.
 */
package com.wellarel.Model;

public class TreeDataModel {
    private String name;
    private String mid;
    private String level;
    private String mobile;
    private String email;
    /**
     * The leading underscore keeps the name apart from the Java keyword package; its getter is
     * get_package.
     */
    private String _package;
    private String pName;
    private String status;
    private String cdate;

    public String getName() {
        return name;
    }

    public String getMid() {
        return mid;
    }

    public String getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String get_package() {
        return _package;
    }

    public String getPName() {
        return pName;
    }

    public String getStatus() {
        return status;
    }

    public String getCdate() {
        return cdate;
    }
}
