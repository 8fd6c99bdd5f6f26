/*
 * Base of the Robolectric tests. Before each test it takes the application and its private
 * settings file, and it makes AsyncTasks run at once on the calling thread. Its helpers install
 * fake launchable packages in the shadow package manager, start MainActivity through a launcher
 * intent, hand broadcasts to matching receivers, and run the paused main looper. They also act on
 * the latest AlertDialog and find list rows by the text they show. Tests chain these calls: start
 * or broadcast, idle, then read dialogs and rows.
 */
package com.lornera.aploma;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.aploma.utils.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: apps installed in Robolectric's package manager, the app started as
 * Android starts it, and the user's part in dialogs and lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(Constants.APP_SETTING, Context.MODE_PRIVATE);
        // AsyncTasks run in order on the calling thread; their results come with idle().
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Running the command inline makes doInBackground finish inside execute; only work
                // that the task posts to the main looper waits for idle().
                command.run();
            }
        });
    }

    /** A launchable app, as a user installs it. */
    protected void installApp(String packageName, String label) {
        // The non-localized label is the text the tests later look for in app rows, for example
        // "Mail".
        ApplicationInfo application = new ApplicationInfo();
        application.packageName = packageName;
        application.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = application;
        shadowOf(app.getPackageManager()).installPackage(info);
        // An activity named packageName + ".Main" with a MAIN/LAUNCHER filter makes the package
        // answer a query for launcher activities, as an installed app does.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    protected ActivityController<MainActivity> startMain() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, post-create, resume and visible, and
        // idle() then drains what those steps posted. The returned activity already shows the
        // results of its first loads.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        return controller;
    }

    /** The system's broadcast, delivered to the manifest's receivers that its filters match. */
    protected void systemBroadcast(Intent intent) {
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(app, intent);
        }
        // Work that the receivers posted to the main looper runs before the caller asserts.
        idle();
    }

    protected static void idle() {
        // Runs only the tasks due at the current looper time; delayed tasks stay queued, which is
        // why PasswordsTest.idleFor exists to move the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the dialog on top (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    protected static void press(int button) {
        // A dialog without that button returns null here, so the test fails with a
        // NullPointerException instead of pressing the wrong thing.
        dialog().getButton(button).performClick();
        idle();
    }

    /** Types into the input dialog on top and presses its OK. */
    protected static void answer(String text) {
        ((EditText) shadowOf(dialog()).getView()).setText(text);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    protected static String message() {
        // String.valueOf turns a dialog with no message into the text "null" rather than throwing,
        // so the assertion that follows reports a readable mismatch.
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /** The row of a list that shows the text. */
    protected static View row(RecyclerView list, String text) {
        // A RecyclerView has children only after layout, so it is measured and laid out at exactly
        // 4000 by 4000 pixels, enough to bind every row of these short lists at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        // Only the children attached by that layout are searched, so a row lying past 4000 pixels
        // would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    protected static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // A TextView matches only on its whole text: "Work" matches neither "Work " nor
            // "Workday".
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Searches depth first, so a row matches if any TextView nested inside it matches.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Any other view, such as an ImageView, never matches.
        return false;
    }
}
