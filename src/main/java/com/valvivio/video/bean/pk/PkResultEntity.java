package com.valvivio.video.bean.pk;

public class PkResultEntity {
    private long revengeApplyTimeout;
    private long punishEndTime;
    private String pkId;
    private boolean canRevenge;
    private int pkResult;

    public long getRevengeApplyTimeout() {
        return revengeApplyTimeout;
    }

    public long getPunishEndTime() {
        return punishEndTime;
    }

    public String getPkId() {
        return pkId;
    }

    public boolean isCanRevenge() {
        return canRevenge;
    }

    public int getPkResult() {
        return pkResult;
    }
}
