/*
 * Inflates setting_fragment without attaching it to the container, because the fragment manager
 * adds the returned view itself, and wires its password row.
 */
package com.lornera.aploma.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornera.aploma.R;
import com.lornera.aploma.UnlockActivity;

/**
 * The fourth page. Its entry opens UnlockActivity, where the passwords are changed.
 */
public class SettingFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_fragment, container, false);
        v.findViewById(R.id.setting_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity is available here because a click can only arrive while the view is
                // shown, which means the fragment is attached.
                startActivity(new Intent(getActivity(), UnlockActivity.class));
            }
        });
        return v;
    }
}
