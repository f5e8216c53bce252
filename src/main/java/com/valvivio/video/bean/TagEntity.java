package com.valvivio.video.bean;

import java.io.Serializable;

public class TagEntity implements Serializable {
    private String tagname;
    private String tagid;

    public String getTagname() {
        return tagname;
    }

    public String getTagid() {
        return tagid;
    }
}
