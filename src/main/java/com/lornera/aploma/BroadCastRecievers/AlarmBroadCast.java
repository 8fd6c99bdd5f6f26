/*
 * Forwards an alarm to MyServices: the alarm's "json" extra is passed on as "prof", with
 * "isFromAlarmBroadCast" set to 50.
 */
package com.lornera.aploma.BroadCastRecievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.lornera.aploma.ListItem;
import com.lornera.aploma.Services.MyServices;
import com.lornera.aploma.utils.Constants;

import java.util.ArrayList;

public class AlarmBroadCast extends BroadcastReceiver {
    public static final int REQUEST_CODE = 12345;
    Gson gson = new Gson();
    Intent intent ;
    SharedPreferences prefs ;
    ArrayList<ListItem>  listMain = new ArrayList<>();
    @Override
    public void onReceive(Context context, Intent alarmIntent) {
        Log.d("checkMessage","checkIf");
        prefs = context.getSharedPreferences(Constants.APP_SETTING,Context.MODE_PRIVATE);
        // Null when the alarm carries no such extra; it is passed on unchanged either way.
        String jsonData = alarmIntent.getStringExtra("json");
        Intent intent = new Intent(context, MyServices.class);
        intent.putExtra("prof",jsonData);
        intent.putExtra("isFromAlarmBroadCast",50);
        context.startService(intent);
    }

}
