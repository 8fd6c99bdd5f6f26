/*
 * Fragment that lists the time table rows stored by DataBaseHandler and adds new ones.
 * onCreateView must run first, since it creates the views, the database handler and the accent
 * colour that the other methods use. Tapping the add text, or a call to timeFragmentCall, stores a
 * row for the current time, reloads every row into a new adapter and opens TimeFrameActivity on
 * that row. updateRecyclerAdapter later reloads one row from the database after it has been edited
 * and redraws just that position.
 */
package com.lornera.aploma.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.aploma.DatabasePackage.DataBaseHandler;
import com.lornera.aploma.Fragments.timetableui.TimeDataItem;
import com.lornera.aploma.Fragments.timetableui.TimeRecyclerAdapter;
import com.lornera.aploma.ProfileListName;
import com.lornera.aploma.R;
import com.lornera.aploma.TimeFrameActivity;
import com.lornera.aploma.helper.ActivityInterface;
import com.lornera.aploma.helper.FragmentTimeInterface;
import com.lornera.aploma.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeFragment extends android.support.v4.app.Fragment implements ActivityInterface  , FragmentTimeInterface{

    private View v;
    private RecyclerView recyclerTime;
    private ImageView imgFloat;
    private TextView addTimeText;
    private FrameLayout frameTime;
    private LinearLayoutManager linearLayoutManager;
    private TimeRecyclerAdapter timeRecyclerAdapter;
     View v1;
    private String textHour ,textMin ;
    TimeFragment timeFragment ;
    List<TimeDataItem> timeDataItems ;
    LinearLayout frameLinearProfile;
    private SharedPreferences preferences;
    DataBaseHandler dataBaseHandler  ;
    int color;
    /**
     * Static, so it is shared by all instances; in this class only setTimeList sets it.
     */
    public static boolean isCheckOpenDirect = false ;
    Gson gson = new Gson();
    private ArrayList<ProfileListName> profileListNames = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.time_fragments, container, false);
        v1 = inflater.inflate(R.layout.time_frame_view,container,false);
        initId();

        dataBaseHandler = new DataBaseHandler(getActivity());
        color = getActivity().getResources().getColor(R.color.colorAccent);
        timeFragment = new TimeFragment();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerTime.setLayoutManager(linearLayoutManager);
        this.preferences = getContext().getSharedPreferences(Constants.APP_SETTING, Context.MODE_PRIVATE);
        timeDataItems = new ArrayList<>();

        addTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTimeList();
            }
        });

        // timeDataItems was just assigned a new list, so this check always passes and the list is
        // replaced by the stored rows.
        if (timeDataItems!=null) {
            timeDataItems = dataBaseHandler.getAllTimeData();
            // The adapter gets frameTime, the same view that checkFrameVisibility makes visible.
            timeRecyclerAdapter = new TimeRecyclerAdapter(getContext(), timeDataItems,frameTime);
            recyclerTime.setAdapter(timeRecyclerAdapter);

        }
        return v;
    }

    private void initId(){
        recyclerTime = v.findViewById(R.id.recyclerForTime);
        imgFloat = v.findViewById(R.id.floatingButton);
        frameTime = v.findViewById(R.id.frame_time_show);
        addTimeText = v.findViewById(R.id.time_text);
    }
    @Override
    public void accessNumberPass() {

    }

    /**
     * Opens the editor without asking for a result, unlike setTimeList.
     */
    public void frameSetOnWindow(){
        Intent i = new Intent(getActivity(),TimeFrameActivity.class);
        startActivity(i);
    }

    @Override
    public void checkFrameVisibility() {
        frameTime.setVisibility(View.VISIBLE);
    }

    public void setTimeList(){
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
        Date currentLocalTime = cal.getTime();
        int hour = currentLocalTime.getHours();
        int minute = currentLocalTime.getMinutes();

        // Zero-pads to two digits. For example, 7 and 5 give "07:05 Hr", as TimeFrameActivity
        // writes a picked time.
        if (hour<10){
            textHour = "0"+hour ;
        }else {
            textHour = hour +"";
        }
        if (minute<10){
            textMin = "0" + minute ;
        }else {
            textMin = minute +"";
        }
        // Stores the formatted time with the unlock-all profile text and the accent colour; every
        // other numeric argument is zero.
        dataBaseHandler.addTimeTable(textHour+":"+textMin +" Hr",0,0,0,0,0,0,0,getActivity().getString(R.string.unlock_all),color,0);
        // Reloads every row so the list holds the new one with its stored values, then builds a
        // fresh adapter rather than notifying the old one.
        timeDataItems = dataBaseHandler.getAllTimeData();
        timeRecyclerAdapter = new TimeRecyclerAdapter(getContext(),timeDataItems,frameTime);
        recyclerTime.setAdapter(timeRecyclerAdapter);

        // The static flag is set before TimeFrameActivity starts so that it can see it was opened
        // from here. The editor opens on the new row, the last one.
        isCheckOpenDirect = true ;
        TimeFrameActivity.setPosition(timeDataItems.size() - 1);
        Intent i = new Intent(getActivity(), TimeFrameActivity.class);
        // Started through the activity, so the result with request code 1000 goes to the
        // activity's onActivityResult, not to this fragment.
        getActivity().startActivityForResult(i, 1000);

    }

    @Override
    public void timeFragmentCall() {
        // Same path as tapping the add text.
        setTimeList();
    }

    /**
     * position must be valid in both the stored rows and timeDataItems, or get or set throws; only
     * that row is rebuilt from the database and redrawn.
     */
    public void updateRecyclerAdapter(int position , int id){

        Log.d("SetResult","OnActivityFragment");
        List<TimeDataItem> newtimeDataItems = dataBaseHandler.getAllTimeData();
        timeDataItems.set(position,new TimeDataItem(newtimeDataItems.get(position).getTime(),
                newtimeDataItems.get(position).getProfileTime(),newtimeDataItems.get(position).getTimeStatusCheck(),
                newtimeDataItems.get(position).getColorTime(),newtimeDataItems.get(position).getId(),
                newtimeDataItems.get(position).getSun(),newtimeDataItems.get(position).getMon(),
                newtimeDataItems.get(position).getTues(),newtimeDataItems.get(position).getWed(),
                newtimeDataItems.get(position).getThur(),newtimeDataItems.get(position).getFri(),
                newtimeDataItems.get(position).getSat()));

        recyclerTime.getAdapter().notifyItemChanged(position);
    }
}
