/*
 * Supplies a four-page fragment pager in which each position from 0 to 3 maps to a fresh instance
 * of one screen, and getCount fixes the page total at four.
 */
package com.lornera.aploma.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lornera.aploma.Fragments.ApplicationFragment;
import com.lornera.aploma.Fragments.ProfileFragments;
import com.lornera.aploma.Fragments.SettingFragment;
import com.lornera.aploma.Fragments.TimeTableFragment;

public class MyfragmentPager extends SmartFragmentStatePagerAdapter {

    public MyfragmentPager(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // A new fragment is built on every call, and any position outside 0 to 3 falls back to the
        // application screen, just as position 0 does.
        switch (position){
            case 0:fragment=new ApplicationFragment();
                break;
            case 1:fragment=new ProfileFragments();
                break;
            case 2:fragment=new TimeTableFragment();
                break;
            case 3:fragment=new SettingFragment();
                break;
            default:fragment=new ApplicationFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases in getItem, or the extra pages would all show the
        // application screen.
        return 4;
    }
}
