package com.valvivio.video.bean;

import java.util.List;

public class ReplyArrayEntity extends BaseEntityArray {
    private ListEntity list;

    public ListEntity getList() {
        return list;
    }

    public static class ListEntity {
        private List<ReplyEntity> list;
        private int total_count;

        public List<ReplyEntity> getList() {
            return list;
        }

        public int getTotal_count() {
            return total_count;
        }
    }
}
