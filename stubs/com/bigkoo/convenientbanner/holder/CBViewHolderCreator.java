// Stand-in for ConvenientBanner 2.x's holder.CBViewHolderCreator: the page layout and its holder.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
