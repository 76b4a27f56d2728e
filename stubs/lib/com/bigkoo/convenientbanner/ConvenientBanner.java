// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner). The app only declares it in a layout and
// binds it by id (ProductFragment); it calls none of its members, so it is a plain layout that can be
// inflated.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConvenientBanner extends FrameLayout {

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
