/*
 * Starts MyServices, with no extras, for each broadcast it receives; the action is not checked, so
 * any delivered broadcast starts it.
 */
package com.lornera.aploma.BroadCastRecievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lornera.aploma.Services.MyServices;

public class BroadcastBooting extends BroadcastReceiver{
    private static final String TAG = "BroadcastBooting";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: ServiceStart");
        context.startService(new Intent(context, MyServices.class));

    }
}
