/*
 * Carries a friend-import result: a retval string, five lists of ImportSinaFriends, and the next
 * and count numbers, all through plain accessors. Each list starts as an empty ArrayList, so a
 * getter returns null only after its setter was given null.
 */
package com.valvivio.video.bean;

import java.util.ArrayList;
import java.util.List;

public class ImportSinaFriendsList {

    private String retval;
    /**
     * The setters store the list passed in, not a copy, so later changes made by the caller show
     * through the getters. Nothing keeps the five lists consistent with each other or with count.
     */
    private List<ImportSinaFriends> registered = new ArrayList<>();
    private List<ImportSinaFriends> unregistered = new ArrayList<>();
    private List<ImportSinaFriends> followed = new ArrayList<>();
    private List<ImportSinaFriends> allFriend = new ArrayList<>();
    private List<ImportSinaFriends> sinaFriendsFilter = new ArrayList<>();

    private int next;
    private int count;

    public List<ImportSinaFriends> getAllFriend() {
        return allFriend;
    }

    public void setAllFriend(final List<ImportSinaFriends> allFriend) {
        this.allFriend = allFriend;
    }

    public List<ImportSinaFriends> getSinaFriendsFilter() {
        return sinaFriendsFilter;
    }

    public void setSinaFriendsFilter(final List<ImportSinaFriends> sinaFriendsFilter) {
        this.sinaFriendsFilter = sinaFriendsFilter;
    }

    public String getRetval() {
        return retval;
    }

    public void setRetval(final String retval) {
        this.retval = retval;
    }

    public List<ImportSinaFriends> getRegistered() {
        return registered;
    }

    public void setRegistered(final List<ImportSinaFriends> registered) {
        this.registered = registered;
    }

    public List<ImportSinaFriends> getUnregistered() {
        return unregistered;
    }

    public void setUnregistered(final List<ImportSinaFriends> unregistered) {
        this.unregistered = unregistered;
    }

    public List<ImportSinaFriends> getFollowed() {
        return followed;
    }

    public void setFollowed(final List<ImportSinaFriends> followed) {
        this.followed = followed;
    }

    public int getNext() {
        return next;
    }

    public void setNext(final int next) {
        this.next = next;
    }

    public int getCount() {
        return count;
    }

    public void setCount(final int count) {
        this.count = count;
    }
}
