/*
 * Extends BaseEntityArray with a list of SubjectEntity items, read and written through methods
 * named getActivity and setActivity.
 */
package com.valvivio.video.bean;

import java.util.List;

public class SubjectEntityArray extends BaseEntityArray {
    private List<SubjectEntity> subjects;

    public void setActivity(List<SubjectEntity> activity) {
        this.subjects = activity;
    }

    public List<SubjectEntity> getActivity() {
        return subjects;
    }
}
