/*
 * A ViewPager subclass that adds only the two-argument constructor used when a layout is inflated,
 * so it keeps plain ViewPager behaviour.
 */
package com.lornera.aploma;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager type of FragmentTwo's field.
 */
public class VerticalViewpager extends ViewPager {

    public VerticalViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
