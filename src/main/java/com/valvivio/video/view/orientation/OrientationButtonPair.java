package com.valvivio.video.view.orientation;

import android.content.res.Configuration;
import android.view.View;

/**
 * One control of the player in its portrait and its landscape form. The pair knows the
 * orientation it is in (1 portrait, 2 landscape; at first the screen's) and whether it is shown:
 * when shown, only the form of its orientation is visible. resetState() goes back to the
 * screen's orientation, shown.
 */
public class OrientationButtonPair {

    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    private final View portraitView;
    private final View landscapeView;
    private int orientation;
    private int visibility = View.VISIBLE;

    public OrientationButtonPair(View portraitView, View landscapeView) {
        this.portraitView = portraitView;
        this.landscapeView = landscapeView;
        orientation = screenOrientation();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        refresh();
    }

    public void show() {
        updateVisibility(View.VISIBLE);
    }

    public void hide() {
        updateVisibility(View.GONE);
    }

    public void resetState() {
        orientation = screenOrientation();
        updateVisibility(View.VISIBLE);
    }

    /**
     * Gives the form of the pair's orientation this visibility; the other form stays hidden.
     */
    public void updateVisibility(int visibility) {
        this.visibility = visibility;
        refresh();
    }

    /**
     * Shows the forms again as the orientation and visibility say.
     */
    public void refresh() {
        boolean landscape = orientation == ORIENTATION_LANDSCAPE;
        setVisibility(landscape ? landscapeView : portraitView, visibility);
        setVisibility(landscape ? portraitView : landscapeView, View.GONE);
    }

    private int screenOrientation() {
        View anyView = portraitView != null ? portraitView : landscapeView;
        return anyView != null && anyView.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? ORIENTATION_LANDSCAPE : ORIENTATION_PORTRAIT;
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
