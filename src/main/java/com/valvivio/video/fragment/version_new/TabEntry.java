/*
 * Immutable pair of a tab's title and the fragment shown under it, built by the tab containers'
 * getTabs methods.
 */
package com.valvivio.video.fragment.version_new;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public class TabEntry {
    private String title;
    private Fragment fragment;

    public TabEntry(String title, @NonNull Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
