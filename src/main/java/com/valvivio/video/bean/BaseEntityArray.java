package com.valvivio.video.bean;

/**
 *  Paging fields shared by the list wrappers: next is the start of the following page, count the number of rows in this one.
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
