/*
 * Relays any broadcast it receives as a new broadcast with the app's RECIEVE_BROADCAST action,
 * without the received intent's extras.
 */
package com.lornera.aploma.BroadCastRecievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyAlarmBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent("com.lornera.aploma.package.RECIEVE_BROADCAST");
        context.sendBroadcast(i);
    }
}
