/*
 * Extends BaseEntityArray with a list of ActivityEntity items, kept by reference and null until
 * setActivity is called.
 */
package com.valvivio.video.bean;

import java.util.List;

public class ActivityEntityArray extends BaseEntityArray {
    private List<ActivityEntity> activity;

    public void setActivity(List<ActivityEntity> activity) {
        this.activity = activity;
    }

    public List<ActivityEntity> getActivity() {
        return activity;
    }
}
