package com.valvivio.video.view.wheelview.adapters;

import android.content.Context;

import java.util.Locale;

/**
 * The numbers from minValue to maxValue as the items of a wheel, each written with the format
 * (such as "%02d") and followed by the label.
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, "%d");
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        return String.format(Locale.US, format, minValue + index) + label;
    }
}
