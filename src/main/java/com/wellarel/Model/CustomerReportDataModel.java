/*
 * One customer report row: first name, mobile and date, with the date kept as an unformatted
 * string.
 */
package com.wellarel.Model;

public class CustomerReportDataModel {
    private String fname;
    private String mobile;
    private String c_date;

    public String getFname() {
        return fname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getC_date() {
        return c_date;
    }
}
