package com.wellarel.Model;

public class DownlineMemberReportDataModel {
    private String mid;
    private String name;
    private String mobile;
    private String cdate;
    private String status;

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCdate() {
        return cdate;
    }

    public String getStatus() {
        return status;
    }
}
