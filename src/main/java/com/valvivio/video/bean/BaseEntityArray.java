package com.valvivio.video.bean;

/**
 * Paging fields shared by the list wrappers: next is where the following page starts,
 * count the number of rows in this page.
 */
public class BaseEntityArray {
    private int next;
    private int count;

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
