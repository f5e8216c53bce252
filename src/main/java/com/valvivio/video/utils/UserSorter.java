package com.valvivio.video.utils;

import com.valvivio.video.bean.user.UserEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders users by their index letter, "#" (names without a letter) last.
 */
public class UserSorter implements Comparator<UserEntity> {

    public void sort(List<UserEntity> users) {
        Collections.sort(users, this);
    }

    @Override
    public int compare(UserEntity a, UserEntity b) {
        String left = a.getSortLetter() == null ? "#" : a.getSortLetter();
        String right = b.getSortLetter() == null ? "#" : b.getSortLetter();
        if (left.equals(right)) {
            return 0;
        }
        if ("#".equals(left)) {
            return 1;
        }
        if ("#".equals(right)) {
            return -1;
        }
        return left.compareTo(right);
    }
}
