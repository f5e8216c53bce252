package com.valvivio.video.bean.user;

import java.util.List;

public class ReportInfoArray {
    private List<ReportInfoEntity> list;

    public List<ReportInfoEntity> getList() {
        return list;
    }
}
