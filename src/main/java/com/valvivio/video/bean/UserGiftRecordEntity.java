package com.valvivio.video.bean;

public class UserGiftRecordEntity {
    private int showType;

    public int getShowType() {
        return showType;
    }

     public UserGiftRecordEntity(int showType) {
         this.showType = showType;
     }
}
