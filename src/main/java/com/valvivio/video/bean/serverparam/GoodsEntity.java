package com.valvivio.video.bean.serverparam;

public class GoodsEntity {
    private int cost;
    private int id;
    private String name;
    private String pic;
    private int costtype;
    private int anitype;

    public int getCost() {
        return cost;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getCosttype() {
        return costtype;
    }

    public int getAnitype() {
        return anitype;
    }
}
