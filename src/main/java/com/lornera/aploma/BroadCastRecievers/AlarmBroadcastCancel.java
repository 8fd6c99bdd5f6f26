/*
 * Receiver whose onReceive does nothing, so a broadcast delivered to it has no effect.
 */
package com.lornera.aploma.BroadCastRecievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBroadcastCancel extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
