/*
 * A sticky started service that does three kinds of work. A receiver registered in onCreate
 * schedules or cancels AlarmManager alarms when time rules are saved or deleted. onStartCommand
 * applies a profile passed in as JSON or rebuilds the cached app lists. A handler runnable repeats
 * every half second, applying place rules when the Wi-Fi flag is cleared and checking which app is
 * in front. Profiles take effect as per-package preference values of 1, which checkForeground
 * reads.
 */
package com.lornera.aploma.Services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lornera.aploma.BroadCastRecievers.AlarmBroadCast;
import com.lornera.aploma.BroadCastRecievers.MyBroadcast;
import com.lornera.aploma.DatabasePackage.DataBaseHandler;
import com.lornera.aploma.Fragments.placetableui.PlaceItemData;
import com.lornera.aploma.Fragments.timetableui.TimeDataItem;
import com.lornera.aploma.Fragments.timetableui.TimeRecyclerAdapter;
import com.lornera.aploma.GetIconLabel;
import com.lornera.aploma.ListItem;
import com.lornera.aploma.Locker.LockScreenActivity;
import com.lornera.aploma.R;
import com.lornera.aploma.UriDeserializer;
import com.lornera.aploma.UriSerializer;
import com.lornera.aploma.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The service every receiver starts. It schedules and cancels the time rules' weekly alarms,
 * applies the profile an alarm hands over, applies the place rules' profiles on Wi-Fi changes,
 * rebuilds the cached app lists when apps come and go, and brings up the lock screen over a
 * locked app that comes to the front.
 */
public class MyServices extends Service {

    /** The app that the lock screen let through, until another app comes to the front. */
    public static String letThrough;
    /**
     * The polling period of the check runnable; each run schedules the next one this far ahead.
     */
    private static final long CHECK_MILLIS = 500;

    private SharedPreferences prefs;
    private DataBaseHandler databaseHandler;
    private final Handler handler = new Handler();
    /**
     * The last foreground package acted on, so that an app is handled once until another app comes
     * forward.
     */
    private String lastTop;

    /**
     * Registered for both the save and the delete action. Any action other than save is treated as
     * a delete.
     */
    private final BroadcastReceiver timeRules = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TimeRecyclerAdapter.RECEIVE_DATA.equals(intent.getAction())) {
                scheduleAlarms(intent.getIntExtra("Id", 0));
            } else {
                // The delete sender may pass either a ready code string or the rule's int id. For
                // an id, the codes are rebuilt from the database first.
                Object id = intent.getExtras().get("Id");
                if (id instanceof String) {
                    cancelAlarms((String) id);
                } else {
                    // dayCodes reads the rule's row, so the alarms must be cancelled before
                    // deleteTimeTableRow removes that row.
                    cancelAlarms(dayCodes((Integer) id));
                    // An active rule deleted from the list is deleted here, once its alarms are off.
                    if (prefs.getBoolean("isCheckFromDeleteTimeList", false)) {
                        databaseHandler.deleteTimeTableRow((Integer) id);
                        prefs.edit().putBoolean("isCheckFromDeleteTimeList", false).commit();
                    }
                }
            }
        }
    };

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // false means the place rules are due. Setting the flag to true makes later runs skip
            // them until it is set false again.
            if (!prefs.getBoolean("isCheckSSId", false)) {
                applyPlaceRules();
                prefs.edit().putBoolean("isCheckSSId", true).commit();
            }
            checkForeground();
            // Reposted after every run, so the loop continues until onDestroy removes the
            // callback.
            handler.postDelayed(this, CHECK_MILLIS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(Constants.APP_SETTING, MODE_PRIVATE);
        databaseHandler = new DataBaseHandler(this);
        IntentFilter filter = new IntentFilter(TimeRecyclerAdapter.RECEIVE_DATA);
        filter.addAction(TimeRecyclerAdapter.DELETE_DATA);
        registerReceiver(timeRules, filter);
        // The first check runs as soon as the main looper reaches it.
        handler.post(check);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A profile is applied only when the isFromAlarmBroadCast extra is 50 and the prof
            // JSON is present.
            if (intent.getIntExtra("isFromAlarmBroadCast", 0) == 50 && intent.getStringExtra("prof") != null) {
                List<ListItem> profile = new Gson().fromJson(intent.getStringExtra("prof"),
                        new TypeToken<List<ListItem>>() {}.getType());
                applyProfile(profile);
            }
            if (intent.hasExtra("Flag")) {
                refreshAppLists();
                // Releases the wake lock the wakeful receiver took, and only after the lists have
                // been rebuilt.
                MyBroadcast.completeWakefulIntent(intent);
            }
        }
        // START_STICKY lets the system recreate the service after it is killed. It then calls
        // onStartCommand with a null intent, which the check above allows for.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        unregisterReceiver(timeRules);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A weekly alarm for each selected day of the rule, at its "HH:MM Hr" time. */
    private void scheduleAlarms(int id) {
        // An id with no row schedules nothing.
        List<TimeDataItem> rows = databaseHandler.getSpecificRowFromTimetable(id);
        if (rows.isEmpty()) {
            return;
        }
        TimeDataItem rule = rows.get(0);
        // The profile's apps are looked up once, and the same JSON goes into every day's alarm.
        String json = new Gson().toJson(profilePackages(rule.getProfileTime()));
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        for (int code : days(rule)) {
            if (code == 0) {
                continue;
            }
            Calendar at = Calendar.getInstance();
            // The code ends in the day's digit, 2 for Sunday to 8 for Saturday.
            at.set(Calendar.DAY_OF_WEEK, code % 10 - 1);
            // The time is read as "HH:MM", with characters 0-1 as hours and 3-4 as minutes. For
            // example, "07:45 Hr" gives 7 and 45.
            at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(rule.getTime().substring(0, 2)));
            at.set(Calendar.MINUTE, Integer.parseInt(rule.getTime().substring(3, 5)));
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            // A time already past in this week moves to the next week. For example, setting Monday
            // 07:00 on a Monday at 09:00 schedules the following Monday.
            if (at.getTimeInMillis() <= System.currentTimeMillis()) {
                at.add(Calendar.WEEK_OF_YEAR, 1);
            }
            Intent alarm = new Intent(this, AlarmBroadCast.class).putExtra("json", json);
            // The day code is the PendingIntent request code, so each day gets its own alarm and
            // cancelAlarms finds it by the same code. FLAG_UPDATE_CURRENT replaces the JSON of an
            // alarm that is already set.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7,
                    PendingIntent.getBroadcast(this, code, alarm, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /** Cancels the alarms of "#"-ended day codes. */
    private void cancelAlarms(String codes) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // split drops trailing empty pieces, so "142#147#" gives 142 and 147. An empty string
        // gives one empty piece, which the check skips.
        for (String code : codes.split("#")) {
            if (!code.isEmpty()) {
                // PendingIntents match on component and request code but not on extras, so an
                // Intent without the json extra still finds the scheduled alarm.
                alarmManager.cancel(PendingIntent.getBroadcast(this, Integer.parseInt(code),
                        new Intent(this, AlarmBroadCast.class), PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }

    /** The rule's selected day codes as TimeFrameActivity writes them: "142#147#". */
    private String dayCodes(int id) {
        StringBuilder codes = new StringBuilder();
        for (TimeDataItem rule : databaseHandler.getSpecificRowFromTimetable(id)) {
            for (int code : days(rule)) {
                if (code != 0) {
                    codes.append(code).append('#');
                }
            }
        }
        return codes.toString();
    }

    /** Sunday to Saturday: the rule's id followed by the day's digit, or 0 for a day that is off. */
    private static int[] days(TimeDataItem r) {
        // For example, rule 14 with Monday selected stores 143 for Monday, and 143 % 10 - 1 is 2,
        // which is Calendar.MONDAY.
        return new int[]{r.getSun(), r.getMon(), r.getTues(), r.getWed(), r.getThur(), r.getFri(), r.getSat()};
    }

    /**
     * On an active rule's Wi-Fi its near profile, on none of theirs (or with no Wi-Fi connected, as
     * "ssidName" keeps the last network's name) the away profile.
     */
    private void applyPlaceRules() {
        NetworkInfo wifi = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The stored ssidName is used only while Wi-Fi reports connected. Otherwise the SSID is
        // the empty string, which matches only a rule whose Wi-Fi name is empty.
        String ssid = wifi.isConnected() ? prefs.getString("ssidName", "") : "";
        PlaceItemData away = null;
        for (PlaceItemData rule : databaseHandler.getAllPlaceData()) {
            // Only rules with status 1 count. The first active rule supplies the away profile if
            // no rule matches.
            if (rule.getCheckStatus() != 1) {
                continue;
            }
            if (rule.getWifiName().equals(ssid)) {
                applyProfile(profilePackages(rule.getNearConnection()));
                // The first matching active rule wins, and the later rules are not looked at.
                return;
            }
            if (away == null) {
                away = rule;
            }
        }
        if (away != null) {
            applyProfile(profilePackages(away.getAwayConnection()));
        }
    }

    /**
     * The apps a profile locks. Rules store a profile's label; the built-in All Lock is the table
     * AllLock, and Unlock All locks none (its table UnLockAll lists every app, all unticked).
     */
    private List<ListItem> profilePackages(String profile) {
        // Unlock All gives an empty list, which makes applyProfile unlock every cached app.
        if (profile.equals(getString(R.string.unlock_all))) {
            return new ArrayList<>();
        }
        return databaseHandler.getPackageName(profile.equals(getString(R.string.all_lock)) ? "AllLock" : profile);
    }

    /** Locks the profile's apps and unlocks the other apps of the cached list. */
    private void applyProfile(List<ListItem> profile) {
        List<String> locked = new ArrayList<>();
        for (ListItem item : profile) {
            locked.add(item.getPackage_advanced());
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Only apps in the cached list are touched; an app missing from it keeps whatever lock
        // value it had.
        for (ListItem app : cachedApps()) {
            if (locked.contains(app.getPackage_advanced())) {
                // The lock state is a preference keyed by the bare package name, with 1 meaning
                // locked. Removing the key makes getInt return the -1 default that checkForeground
                // uses.
                editor.putInt(app.getPackage_advanced(), 1);
            } else {
                editor.remove(app.getPackage_advanced());
            }
        }
        editor.commit();
    }

    private List<ListItem> cachedApps() {
        // PACKAGE_LIST is read first, then LIST_PACKAGE, then an empty JSON array when neither
        // exists. The Uri adapter is needed because Uri is abstract and Gson cannot build one by
        // itself.
        String json = prefs.getString(Constants.PACKAGE_LIST, prefs.getString(Constants.LIST_PACKAGE, "[]"));
        return new GsonBuilder().registerTypeAdapter(Uri.class, new UriDeserializer()).create()
                .fromJson(json, new TypeToken<List<ListItem>>() {}.getType());
    }

    /** Rebuilds both cached app lists; a removed app's lock key goes with it. */
    private void refreshAppLists() {
        List<ListItem> apps = new GetIconLabel(this).getInstalledPackages();
        List<String> installed = new ArrayList<>();
        for (ListItem app : apps) {
            installed.add(app.getPackage_advanced());
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (ListItem old : cachedApps()) {
            // Keys of apps no longer installed are removed, so a reinstalled app starts unlocked.
            if (!installed.contains(old.getPackage_advanced())) {
                editor.remove(old.getPackage_advanced());
            }
        }
        String json = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).create().toJson(apps);
        // Both keys get the same JSON, and one commit writes them together with the removals.
        editor.putString(Constants.PACKAGE_LIST, json).putString(Constants.LIST_PACKAGE, json).commit();
    }

    /** Opens the lock screen when a locked app, not let through, comes to the front. */
    private void checkForeground() {
        String top = topPackage();
        // Nothing happens when there is no recent foreground event, when this app is in front (the
        // lock screen included), or when the front app has not changed since the last run.
        if (top == null || top.equals(getPackageName()) || top.equals(lastTop)) {
            return;
        }
        lastTop = top;
        // The let-through app stays open. lastTop is already set, so it is not checked again until
        // another app has come first.
        if (top.equals(letThrough)) {
            return;
        }
        // Any other app coming to the front ends the let-through, so returning to that app later
        // asks for the password again.
        letThrough = null;
        boolean passwordSaved = prefs.getBoolean(Constants.IS_CHECK_PASSWORD, false)
                || prefs.getBoolean(Constants.NUMBER_PASSWORD_BOOLEAN, false);
        // Locking needs both the package's key set to 1 and a saved password of either kind.
        if (prefs.getInt(top, -1) == 1 && passwordSaved) {
            // Checked again next time, so the app cannot come back past the lock screen.
            lastTop = null;
            startActivity(new Intent(this, LockScreenActivity.class).putExtra("package", top)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The app last moved to the front in the past minute, from the usage stats events. */
    private String topPackage() {
        UsageStatsManager usage = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Only the last 60 seconds of events are scanned. An app that has been in front longer,
        // with no newer event, gives null and is not checked.
        UsageEvents events = usage.queryEvents(now - 60000, now);
        // One Event object is reused; each getNextEvent fills it with the next event.
        UsageEvents.Event event = new UsageEvents.Event();
        String top = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // Events come in time order, so the last foreground event seen is the current front
            // app.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }
}
