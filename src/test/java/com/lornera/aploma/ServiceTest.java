/*
 * Runs MyServices next to MainActivity under Robolectric and checks what it does with time-rule
 * alarms, Wi-Fi changes, package broadcasts and boot. Setup starts MainActivity, takes the service
 * intent it queued and builds the service with it. Later broadcasts and alarms queue new service
 * intents, and deliverStartedService hands the latest one to the same service instance as another
 * start command. Lock state is read back from shared preferences: a package key holding 1 counts
 * as locked.
 */
package com.lornera.aploma;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lornera.aploma.DatabasePackage.DataBaseHandler;
import com.lornera.aploma.Services.MyServices;
import com.lornera.aploma.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What MyServices does while it runs. */
public class ServiceTest extends AppTest {

    private MainActivity main;
    /**
     * One controller for the whole test, so every start command reaches the same service object
     * and its state.
     */
    private ServiceController<MyServices> service;

    @Before
    public void startAppAndService() {
        installApp("org.example.mail", "Mail");
        installApp("org.example.maps", "Maps");
        prefs.edit().putBoolean(Constants.IS_CHECK_PASSWORD, true).commit();
        main = startMain().get();
        // Flags 0 and start id 1 for the first command; later commands reuse start id 2.
        service = Robolectric.buildService(MyServices.class, lastStartedService()).create().startCommand(0, 1);
        idle();
    }

    /** The service intent last started (by a receiver, or at the start by MainActivity). */
    private static Intent lastStartedService() {
        // Drains every queued service start on the application and keeps only the last. It returns
        // null when none was queued, and later calls see only newer starts.
        Intent last = null;
        for (Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService(); next != null;
             next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) {
            last = next;
        }
        return last;
    }

    private void deliverStartedService() {
        // Replaces the service's intent with the newest queued one before running the next start
        // command.
        service.withIntent(lastStartedService()).startCommand(0, 2);
        idle();
    }

    private boolean locked(String packageName) {
        // A missing key reads as -1, so an app never marked, or marked with anything but 1, counts
        // as unlocked.
        return prefs.getInt(packageName, -1) == 1;
    }

    @Test
    public void switchedOnTimeRuleAlarmsApplyItsProfile() {
        // A time rule on Monday and Thursday with a profile of Mail, made in TimeFrameActivity.
        main.findViewById(R.id.frame_time_show).findViewById(R.id.time_text).performClick();
        RecyclerView rules = (RecyclerView) main.findViewById(R.id.recyclerForTime);
        row(rules, "None");
        TimeFrameActivity editor = Robolectric.buildActivity(TimeFrameActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        editor.findViewById(R.id.mon_text).performClick();
        editor.findViewById(R.id.thur_text).performClick();
        editor.findViewById(R.id.active_profile_linear_time_view).performClick();
        AdapterView<?> strip = (AdapterView<?>) editor.findViewById(R.id.horizontalList);
        // Clicks the third strip item by position; the name prompt answered next comes from that
        // click.
        strip.performItemClick(strip.getAdapter().getView(2, null, (ViewGroup) strip), 2, 2);
        answer("Work");
        android.app.Dialog apps = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        row((RecyclerView) apps.findViewById(R.id.recycler), "Mail").performClick();
        apps.findViewById(R.id.saveDialogItem).performClick();
        editor.findViewById(R.id.submit_time_button).performClick();
        shadowOf(main).receiveResult(new Intent(main, TimeFrameActivity.class), 108, shadowOf(editor).getResultIntent());
        idle();

        row(rules, "Work").findViewById(R.id.img_time_switch).performClick();
        idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Switching on a Monday and Thursday rule schedules exactly one alarm per day.
        assertEquals(2, alarms.getScheduledAlarms().size());
        java.util.Set<Integer> days = new java.util.HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm repeats every seven days, from a trigger whose weekday is one of the
            // rule's days.
            assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
            java.util.Calendar at = java.util.Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            days.add(at.get(java.util.Calendar.DAY_OF_WEEK));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(java.util.Calendar.MONDAY, java.util.Calendar.THURSDAY)), days);

        // Maps is marked locked beforehand, so the checks below show the profile replaces earlier
        // locks rather than adding to them.
        prefs.edit().putInt("org.example.maps", 1).commit();
        // Firing the alarm sends its pending intent; the service start that queues is then
        // delivered by hand.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        idle();
        deliverStartedService();
        assertTrue(locked("org.example.mail"));
        assertFalse(locked("org.example.maps"));

        row(rules, "Work").findViewById(R.id.img_time_switch).performClick();
        idle();
        // Switching the rule off cancels both weekly alarms.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    /** Connects to the Wi-Fi, or with null disconnects from it. */
    private void connectTo(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // "<unknown ssid>" is the value Android reports when no network is connected.
        shadowOf(info).setSSID(ssid == null ? "<unknown ssid>" : ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connection info and network state are set together so the Wi-Fi state change broadcast
        // carries a consistent state.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ssid == null
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        systemBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        PasswordsTest.idleFor(1000);
    }

    @Test
    public void placeRuleAppliesNearAndAwayProfiles() {
        // One place on Home. The checks below expect All Lock when connected to Home and Unlock
        // All anywhere else.
        new DataBaseHandler(app).addPlaceTable("Home", main.getString(R.string.all_lock),
                main.getString(R.string.unlock_all), "Flat", 0, 0, 1);
        connectTo("\"Home\"");
        // The SSID arrives quoted from WifiInfo but is stored in ssidName without quotes.
        assertEquals("Home", prefs.getString("ssidName", null));
        assertTrue(locked("org.example.mail") && locked("org.example.maps"));
        connectTo("\"Cafe\"");
        assertFalse(locked("org.example.mail") || locked("org.example.maps"));
        // With no Wi-Fi connected, the away profile applies too.
        connectTo("\"Home\"");
        assertTrue(locked("org.example.mail"));
        connectTo(null);
        assertFalse(locked("org.example.mail") || locked("org.example.maps"));
    }

    @Test
    public void installedAndRemovedAppsRefreshTheCachedLists() {
        // A new app and its added broadcast must put its package into both cached lists.
        installApp("org.example.chat", "Chat");
        systemBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.chat")));
        deliverStartedService();
        assertTrue(prefs.getString(Constants.PACKAGE_LIST, "").contains("org.example.chat"));
        assertTrue(prefs.getString(Constants.LIST_PACKAGE, "").contains("org.example.chat"));

        prefs.edit().putInt("org.example.maps", 1).commit();
        // Maps is marked locked before removal, so the check shows the removal deletes its lock
        // key entirely rather than resetting it.
        shadowOf(app.getPackageManager()).deletePackage("org.example.maps");
        systemBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.maps")));
        deliverStartedService();
        assertFalse(prefs.getString(Constants.PACKAGE_LIST, "").contains("org.example.maps"));
        assertFalse(prefs.contains("org.example.maps"));
    }

    @Test
    public void bootStartsTheService() {
        // The boot broadcast alone queues a start of MyServices.
        systemBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = lastStartedService();
        assertNotNull(started);
        assertEquals(MyServices.class.getName(), started.getComponent().getClassName());
    }
}
