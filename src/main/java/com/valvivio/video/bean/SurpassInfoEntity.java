/*
 * Holds an anchor nickname and two integer coin counts, needEcoin and currentEcoin, all read and
 * written through plain accessors with no checks or derived values.
 */
package com.valvivio.video.bean;

public class SurpassInfoEntity {
    private String anchorNickname;
    private int needEcoin;
    private int currentEcoin;

    /**
     * The accessor pair is named anchorName while the field is anchorNickname, so bean-style
     * introspection sees a property called anchorName and field-based reflection sees
     * anchorNickname.
     */
    public String getAnchorName() {
        return anchorNickname;
    }

    public void setAnchorName(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public int getNeedEcoin() {
        return needEcoin;
    }

    public void setNeedEcoin(int needEcoin) {
        this.needEcoin = needEcoin;
    }

    public int getCurrentEcoin() {
        return currentEcoin;
    }

    public void setCurrentEcoin(int currentEcoin) {
        this.currentEcoin = currentEcoin;
    }
}
