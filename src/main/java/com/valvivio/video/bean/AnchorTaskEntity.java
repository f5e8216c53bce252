package com.valvivio.video.bean;

import java.util.List;

public class AnchorTaskEntity {
    private List<TaskList> taskList;
    private boolean hasMore;
    private long gcoin;
    private int exchangeEcoin;
    private String anchorMallUrl;
    private long exchangeTime;

    public List<TaskList> getTaskList() {
        return taskList;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public long getGcoin() {
        return gcoin;
    }

    public int getExchangeEcoin() {
        return exchangeEcoin;
    }

    public String getAnchorMallUrl() {
        return anchorMallUrl;
    }

    public long getExchangeTime() {
        return exchangeTime;
    }

    public static class TaskList {
        private String title;
        private String progress;
        private int status;
        private int ecoin;
        private int type;

        public String getTitle() {
            return title;
        }

        public String getProgress() {
            return progress;
        }

        public int getStatus() {
            return status;
        }

        public int getEcoin() {
            return ecoin;
        }

        public int getType() {
            return type;
        }
    }
}
