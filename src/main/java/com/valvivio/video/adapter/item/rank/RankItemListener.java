package com.valvivio.video.adapter.item.rank;

/**
 * Taps on the top three users shown in the rank header.
 */
public interface RankItemListener {

    void onTopOneClick();

    void onTopTwoClick();

    void onTopThreeClick();
}
