package com.valvivio.video.bean.guard;

import java.util.List;

public class GuardImageInfo {
    private boolean hide_image;
    private List<GuardianList> guardian;
    private List<Images> images;

    public boolean isHide_image() {
        return hide_image;
    }

    public List<GuardianList> getGuardian() {
        return guardian;
    }

    public List<Images> getImages() {
        return images;
    }
}
