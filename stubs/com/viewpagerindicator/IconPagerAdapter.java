// Stand-in for the app's fork of ViewPagerIndicator (com.viewpagerindicator), served only as an
// apklib: the pager adapter side of IconPageIndicator. The fork adds updateNavigationView, which
// fills a tab's view for its page and selection state.
package com.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();

    void updateNavigationView(int index, boolean selected, MyNavigationView view);
}
