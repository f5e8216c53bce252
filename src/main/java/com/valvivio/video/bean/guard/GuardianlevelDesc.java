package com.valvivio.video.bean.guard;

import java.util.List;

public class GuardianlevelDesc {
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }
}
