package com.valvivio.video.bean.user;

public class ReportInfoEntity {
    private String report_name;

    public String getReport_name() {
        return report_name;
    }
}
