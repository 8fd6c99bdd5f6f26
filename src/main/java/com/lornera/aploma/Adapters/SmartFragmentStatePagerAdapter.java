/*
 * An abstract FragmentStatePagerAdapter that only passes the FragmentManager on; subclasses supply
 * the pages and their count.
 */
package com.lornera.aploma.Adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The FragmentStatePagerAdapter that the app's pagers extend.
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
