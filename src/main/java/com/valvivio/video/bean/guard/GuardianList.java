package com.valvivio.video.bean.guard;

import java.util.List;

public class GuardianList {
    private String levelRange;
    private List<Images> images;

    public String getLevelRange() {
        return levelRange;
    }

    public List<Images> getImages() {
        return images;
    }
}
