/*
 * Inflates fragment_two and exposes the check image, the dialog frame and the ready frame as
 * public fields, so other code can show, hide or change them. The fragment attaches no listeners
 * and holds no logic of its own.
 */
package com.lornera.aploma.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornera.aploma.Adapters.MyverticalViewPagerAdapter;
import com.lornera.aploma.R;
import com.lornera.aploma.VerticalViewpager;

/**
 * Only imgCheck, rl and frameForGoodJob are looked up from the layout. viewPager, image and
 * frameForSuccessPass are never assigned in this class.
 */
public class FragmentTwo extends Fragment {
    MyverticalViewPagerAdapter adapter;
    public VerticalViewpager viewPager;
    public ImageView image;
    public FrameLayout frameForSuccessPass;
    public FrameLayout rl;
    public FrameLayout frameForGoodJob;
    public ImageView imgCheck;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_two, container, false);

         // These fields stay null until onCreateView has run, so other code must wait for the view
         // before using them.
         imgCheck = v.findViewById(R.id.stepsCheck);
         rl = v.findViewById(R.id.rel_dialog);
        frameForGoodJob = v.findViewById(R.id.frame_show_ready);

        return v;

    }

}
