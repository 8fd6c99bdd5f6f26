/*
 * Starts MyServices under a wake lock when a package is added or removed, telling it which through
 * the "Flag" extra: 1 for added, 0 for removed.
 */
package com.lornera.aploma.BroadCastRecievers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.lornera.aploma.Services.MyServices;

public class MyBroadcast extends WakefulBroadcastReceiver {
    Intent i ;


    @Override
    public void onReceive(Context context, Intent intent) {

        i = new Intent(context, MyServices.class);
        // For any other action the service still starts, with no "Flag"; an intent with no action
        // would throw here.
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
            i.putExtra("Flag",1);
        }else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
            i.putExtra("Flag",0);
        }
        // The wake lock taken here is held until the service calls completeWakefulIntent with this
        // intent.
        startWakefulService(context, i);
    }
}
