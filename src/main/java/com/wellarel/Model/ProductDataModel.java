/*
 * One product: id, name, amount, percent, days and gst, all strings, so each numeric value must be
 * parsed before calculation and may read null.
 */
package com.wellarel.Model;

public class ProductDataModel {
    private String pId;
    private String pName;
    private String amount;
    private String percent;
    private String days;
    private String gst;

    public String getPId() {
        return pId;
    }

    public String getPName() {
        return pName;
    }

    public String getAmount() {
        return amount;
    }

    public String getPercent() {
        return percent;
    }

    public String getDays() {
        return days;
    }

    public String getGst() {
        return gst;
    }
}
