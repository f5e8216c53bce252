package com.valvivio.video.bean.pay;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class PayCommonRecordEntityArray extends BaseEntityArray {
    private List<PayRecordListEntity> recordlist;

    public List<PayRecordListEntity> getRecordlist() {
        return recordlist;
    }
}
