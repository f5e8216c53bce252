package com.valvivio.video.bean;

public class AnchorShoppingEntity {
    private String id;
    private String pic;
    private String name;
    private String price;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
