/*
 * Supplies five vertical pages, each backed by a new fragment chosen by position in getItem, while
 * getCount fixes the total at five so the pager never asks for more.
 */
package com.lornera.aploma.Adapters;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lornera.aploma.Fragments.FragVerticalFive;
import com.lornera.aploma.Fragments.FragVerticalFour;
import com.lornera.aploma.Fragments.FragVerticalOne;
import com.lornera.aploma.Fragments.FragVerticalThree;
import com.lornera.aploma.Fragments.FragVerticalTwo;

public class MyverticalViewPagerAdapter extends SmartFragmentStatePagerAdapter {
    Uri uri;
    public MyverticalViewPagerAdapter(FragmentManager fm) {
        super(fm);


    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Positions 0 to 4 map in order to the numbered fragments, and any other position gets a
        // fresh first fragment, so a position of 5 would show page one again.
        switch (position){
            case 0:fragment=new FragVerticalOne();
                break;
            case 1:fragment=new FragVerticalTwo();
                break;
            case 2:fragment=new FragVerticalThree();
                break;
            case 3:fragment=new FragVerticalFour();
                break;
            case 4:
                fragment=new FragVerticalFive();
                break;
            default:fragment= new FragVerticalOne();
        }
        return fragment;

    }

    @Override
    public int getCount() {
        // Kept equal to the five cases in getItem so that every index the pager requests has its
        // own fragment.
        return 5;
    }

}
