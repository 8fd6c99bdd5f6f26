/*
 * Shows two buttons that hand off to the host activity. One calls MainActivity.openGallery and the
 * other calls MainActivity.openCamera. The fragment does no work of its own beyond wiring these
 * clicks.
 */
package com.lornera.aploma.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornera.aploma.MainActivity;
import com.lornera.aploma.R;

public class FragmentOne extends Fragment {


    public RelativeLayout relative;
    private LinearLayout galleryButton, cameraButton;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_one, container, false);
        galleryButton = v.findViewById(R.id.linearRipple1);
        cameraButton = v.findViewById(R.id.linearRipple2);
        // The fragment marks itself as visible to the user as soon as its view is built.
        setUserVisibleHint(true);
        // Both click handlers cast getActivity() to MainActivity, so the fragment works only when
        // MainActivity is the host.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).openGallery();

            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity) getActivity()).openCamera();
            }
        });
        return v;

    }

    /**
     * This override only calls super, so visibility changes have no effect of their own here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }



}
