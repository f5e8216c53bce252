/*
 * Holds two strings, nianshou and nianprogress, each null until set, through plain getter and
 * setter pairs.
 */
package com.valvivio.video.bean;

public class YearAnimalEntity {

    private String nianshou;
    private String nianprogress;


    public String getNianprogress() {
        return nianprogress;
    }

    public void setNianprogress(String nianprogress) {
        this.nianprogress = nianprogress;
    }

    public String getNianshou() {
        return nianshou;
    }

    public void setNianshou(String nianshou) {
        this.nianshou = nianshou;
    }
}
