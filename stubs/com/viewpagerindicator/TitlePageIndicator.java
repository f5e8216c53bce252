// Stand-in for ViewPagerIndicator's com.viewpagerindicator.TitlePageIndicator (served only as an
// apklib). The app only lays it out (hidden behind its own indicator), so it is a plain text view.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitlePageIndicator extends TextView {

    public TitlePageIndicator(Context context) {
        super(context);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
