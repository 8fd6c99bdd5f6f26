/*
 * On each broadcast, stores the connected Wi-Fi network's SSID with its quotes removed under
 * "ssidName", then clears the "isCheckSSId" and "isCheckSSIDChange" flags. When Wi-Fi is not
 * connected or no connection info is returned, the stored name stays as it was, but the two flags
 * are still cleared.
 */
package com.lornera.aploma.BroadCastRecievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.lornera.aploma.utils.Constants;

public class BroadcastWifi extends BroadcastReceiver {

    WifiManager wifi ;
    String ssid ;
    SharedPreferences prefs ;
    @Override
    public void onReceive(Context context, Intent intent) {
            Log.d("CheckSSId","null");
            wifi =(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            prefs = context.getSharedPreferences(Constants.APP_SETTING,Context.MODE_PRIVATE);
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifiNetwork.isConnected()) {
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            if (wifiInfo != null) {
                ssid  = wifiInfo.getSSID();
                // strip the surrounding quotes from the SSID
                String[] parts = new String [100];
                // Each pass repeats the same split and replaces the first array. For a quoted name
                // "Home" the parts are an empty string and Home, since split drops trailing empty
                // strings, so joining them gives Home. A name without quotes stays one part and is
                // kept as is.
                for(int j =0 ; j<ssid.length() ;j++){
                    parts = ssid.split("\"");
                }
                final StringBuilder builder = new StringBuilder();
                for (String s:parts){
                    builder.append(s);
                }
                final String ssidName = builder.toString();
                prefs.edit().putString("ssidName",ssidName).commit();
            }
        }

        // Runs whether or not a name was stored above.
        prefs.edit().putBoolean("isCheckSSId",false).commit();
        prefs.edit().putBoolean("isCheckSSIDChange",false).commit();
    }

}
