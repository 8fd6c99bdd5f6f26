/*
 * Shows a two-tab screen that swaps a time list and a place list inside one frame. A single
 * floating button acts on whichever list is showing. Both tab fragments are created once per view,
 * and each tab click replaces the frame's content with one of them, using opposite slide
 * animations. The current tab is stored as two booleans in the app's shared preferences: both
 * false for Time, both true for Place. The floating button reads these flags back and calls either
 * setTimeList on the time fragment or placeListSet on the place fragment.
 */
package com.lornera.aploma.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.aploma.Adapters.PlaceFragment;
import com.lornera.aploma.Adapters.TimeFragment;
import com.lornera.aploma.Fragments.placetableui.PlaceItemData;
import com.lornera.aploma.Fragments.timetableui.TimeDataItem;
import com.lornera.aploma.Fragments.timetableui.TimeRecyclerAdapter;
import com.lornera.aploma.R;
import com.lornera.aploma.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class TimeTableFragment extends Fragment {
    private TextView textPlace, textTime;
    private ImageView imgFloat;
    private View v;
    private LinearLayout linearTime, linearPlace;
    private RelativeLayout relForTimePlace;
    private PlaceFragment placeFragment;
    private TimeFragment timeFragment;
    private List<PlaceItemData> placeItemList;
    private ImageView placeImage, timeImage;
    private List<TimeDataItem> timeDataItems;
    private SharedPreferences preferences;
    private WifiManager wifi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initId reads child views from v, so v must be assigned before that call.
        v = inflater.inflate(R.layout.time_table_fragment, container, false);
        initId();

        wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        preferences = getContext().getSharedPreferences(Constants.APP_SETTING, Context.MODE_PRIVATE);

        placeItemList = new ArrayList<>();
        timeDataItems = new ArrayList<>();

        // Both fragments are built once here and reused by every later tab switch, so switching
        // back shows the same instance, not a new one.
        timeFragment = new TimeFragment();
        placeFragment = new PlaceFragment();
        // The Time tab is shown first, and the flags and the highlight set just below match that
        // starting state.
        preferences.edit().putBoolean(Constants.CHECK_FOR_TIME,false).commit();
        preferences.edit().putBoolean(Constants.CHECK_FOR_PLACE,false).commit();
        // The first Time list goes in without an animation under the tag NewFragmentTime, the same
        // tag the Time handler uses later.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame_time_table, timeFragment, "NewFragmentTime");
        ft.commit();

        linearTime.setBackgroundResource(R.drawable.back_click_time);
        timeImage.setImageResource(R.drawable.ic_time_white);
        textTime.setTextColor(Color.WHITE);

        // Switching to Place clears the static isCheckExpandCard flag on TimeRecyclerAdapter,
        // highlights Place and resets Time to its idle look. It then sets both flags true and
        // slides the place fragment in from the left.
        linearPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeRecyclerAdapter.isCheckExpandCard = false;
                linearPlace.setBackgroundResource(R.drawable.back_click_place);
                placeImage.setImageResource(R.drawable.ic_place_white);
                textPlace.setTextColor(Color.WHITE);

                linearTime.setBackgroundColor(Color.TRANSPARENT);
                timeImage.setImageResource(R.drawable.ic_time_new);
                textTime.setTextColor(Color.BLACK);

                // commit() writes synchronously, so a floating-button tap right after the switch
                // already reads true.
                preferences.edit().putBoolean(Constants.CHECK_FOR_TIME,true).commit();
                preferences.edit().putBoolean(Constants.CHECK_FOR_PLACE,true).commit();

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                ft.replace(R.id.frame_time_table, placeFragment, "NewFragmentPlace");
                ft.commit();

            }
        });


        // Mirrors the Place handler: it restores the Time highlight, sets both flags false and
        // slides the time fragment in from the right. It leaves isCheckExpandCard untouched.
        linearTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                linearTime.setBackgroundResource(R.drawable.back_click_time);
                timeImage.setImageResource(R.drawable.ic_time_white);
                textTime.setTextColor(Color.WHITE);

                placeImage.setImageResource(R.drawable.ic_place_new);
                textPlace.setTextColor(Color.BLACK);
                linearPlace.setBackgroundColor(Color.TRANSPARENT);
                preferences.edit().putBoolean(Constants.CHECK_FOR_TIME,false).commit();
                preferences.edit().putBoolean(Constants.CHECK_FOR_PLACE,false).commit();

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                ft.replace(R.id.frame_time_table, timeFragment, "NewFragmentTime");
                ft.commit();
            }
        });

        // If CHECK_FOR_TIME is false or missing, the tap calls setTimeList. Otherwise it calls
        // placeListSet only when CHECK_FOR_PLACE is also true. Both tab handlers write the two
        // flags together, so a tap on the Place tab reaches placeListSet.
        imgFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!preferences.getBoolean(Constants.CHECK_FOR_TIME,false))
                {
                    timeFragment.setTimeList();
                }else
                {
                    if(preferences.getBoolean(Constants.CHECK_FOR_PLACE,false))
                    {
                        placeFragment.placeListSet();
                    }

                }

            }
        });

        return v;
    }

    //we associate id variable with xml id which is declared
    public void initId() {
        textPlace = v.findViewById(R.id.text_place);  //for text place
        textTime = v.findViewById(R.id.text_time);       // for text time
        imgFloat = v.findViewById(R.id.floatingButton);

        relForTimePlace = v.findViewById(R.id.rel_for_time_place_anim);

        placeImage = v.findViewById(R.id.place_image);
        timeImage = v.findViewById(R.id.time_image);

        linearPlace = v.findViewById(R.id.linear_place);
        linearTime = v.findViewById(R.id.linear_time);
    }
}
