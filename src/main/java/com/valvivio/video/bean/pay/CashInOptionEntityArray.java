package com.valvivio.video.bean.pay;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class CashInOptionEntityArray extends BaseEntityArray {
    private List<CashInOptionEntity> options;

    public List<CashInOptionEntity> getOptions() {
        return options;
    }
}
