// Stand-in for the KSYun live streamer SDK (native, not served): the streamer's chain of texture
// filters, set by built-in type or added one by one.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.util.ArrayList;
import java.util.List;

public class ImgTexFilterMgt {

    private final List<ImgFilterBase> filters = new ArrayList<>();
    private ImgFilterBase.OnErrorListener onErrorListener;

    /** Replaces the chain with one built-in filter type; 0 means no filter. */
    public void setFilter(GLRender glRender, int type) {
        filters.clear();
        if (type != 0) {
            filters.add(new ImgTexFilter(glRender));
        }
    }

    public void addFilter(ImgFilterBase filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public List<ImgFilterBase> getFilters() {
        return filters;
    }

    public void setOnErrorListener(ImgFilterBase.OnErrorListener listener) {
        onErrorListener = listener;
    }
}
