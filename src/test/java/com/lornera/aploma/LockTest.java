/*
 * Checks that a locked app is held behind the password. Setup installs Mail and Maps, allows
 * usage-stats access, starts MainActivity and taps Mail so that it is marked locked. Each test
 * then makes a password, starts MyServices by hand, and fakes foreground changes. toFront reports
 * a MOVE_TO_FOREGROUND event, runs 600 ms of looper time, and builds the LockScreenActivity that
 * was started, if any, from the recorded intent.
 */
package com.lornera.aploma;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lornera.aploma.Locker.LockScreenActivity;
import com.lornera.aploma.Services.MyServices;
import com.lornera.aploma.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A locked app that comes to the front opens only behind the password. */
public class LockTest extends AppTest {

    private MainActivity main;

    @Before
    public void lockMailOnTheAppsPage() {
        installApp("org.example.mail", "Mail");
        installApp("org.example.maps", "Maps");
        // Allows the usage-stats app-op for this app's uid and package, as when a user grants
        // usage access, so UsageStatsManager can be read.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:get_usage_stats", Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // letThrough is static and can carry an unlocked package over from an earlier test, so it
        // is cleared before each one.
        MyServices.letThrough = null;
        main = startMain().get();
        row((RecyclerView) main.findViewById(R.id.recycler_for_application_fragment), "Mail").performClick();
        // Tapping the row is expected to store 1 under the package name; the default of -1 makes a
        // missing key fail the check.
        assertEquals(1, prefs.getInt("org.example.mail", -1));
    }

    private void moveToFront(String packageName) {
        // The event is stamped one millisecond before now, so it already lies in the past when a
        // later read up to the current time is made.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(packageName, System.currentTimeMillis() - 1,
                UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /** Brings the app to the front and returns the lock screen that opens over it, if one does. */
    private LockScreenActivity toFront(String packageName) {
        moveToFront(packageName);
        // Moves the main looper clock 600 ms ahead so that work posted with a delay, including
        // whatever the service scheduled, gets to run.
        PasswordsTest.idleFor(600);
        Intent started = null;
        // Drains every recorded start and keeps only the last, so earlier starts do not count as
        // the lock screen.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            started = next;
        }
        if (started == null) {
            return null;
        }
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(packageName, started.getStringExtra("package"));
        // The lock screen belongs to this app, so this app is reported in front before the lock
        // screen is built, as a device would report it.
        moveToFront(app.getPackageName());
        return Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
    }

    private void startService() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the activities started before the service runs
        }
        // create() and then startCommand(0, 1) deliver onStartCommand with flags 0 and start id 1,
        // the calls the system makes after a service is started.
        Robolectric.buildService(MyServices.class).create().startCommand(0, 1);
    }

    @Test
    public void numberPasswordLetsTheLockedAppThrough() {
        // Robolectric only records the start that the click asks for, so the UnlockActivity is
        // built directly.
        main.findViewById(R.id.setting_password).performClick();
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        unlock.findViewById(R.id.select_number_pass_text).performClick();
        // The number is typed twice, once to enter it and once to confirm it; both times are
        // 4-3-2-1, so the stored password is "4321".
        PasswordsTest.type(unlock, R.id.button_four, R.id.button_three, R.id.button_two, R.id.button_one);
        PasswordsTest.type(unlock, R.id.button_four, R.id.button_three, R.id.button_two, R.id.button_one);
        startService();

        // Maps was never ticked, so nothing starts over it.
        assertNull(toFront("org.example.maps"));
        LockScreenActivity lock = toFront("org.example.mail");
        EditText field = (EditText) lock.findViewById(R.id.lock_number_field);
        // Setting the whole text counts as one attempt: "1234" is expected to give the
        // wrong-password toast and to leave the lock screen open.
        field.setText("1234");
        assertEquals(main.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        field.setText("4321");
        assertTrue(lock.isFinishing());
        // Right after the unlock, the same app coming to the front again is let through with no
        // new lock screen.
        assertNull(toFront("org.example.mail"));

        // Another app in front, then the locked one again: locked again.
        assertNull(toFront("org.example.maps"));
        assertTrue(toFront("org.example.mail") != null);
    }

    @Test
    public void pixelPasswordLetsTheLockedAppThrough() throws Exception {
        // false takes the gallery route; the pixel password becomes the three DOTS, in order.
        PasswordsTest.makePixelPassword(main, false);
        startService();
        LockScreenActivity lock = toFront("org.example.mail");
        View check = ((ViewGroup) lock.findViewById(R.id.lock_frame_check)).getChildAt(0);
        // The lock screen shows the picture at full screen: the dots are where they were, scaled.
        float sx = (float) check.getWidth() / (MainActivity.displayWidth * 2 / 3);
        // Example: with displayWidth 1080, the divisor is 720, and a 1080-wide check view gives sx
        // 1.5, so DOTS[1] at (150, 100) is tapped at x 225.
        float sy = (float) check.getHeight() / (MainActivity.displayHeight * 2 / 3);
        // DOTS[1] tapped first is out of order, because the order starts at DOTS[0].
        PasswordsTest.tap(check, (int) (PasswordsTest.DOTS[1][0] * sx), (int) (PasswordsTest.DOTS[1][1] * sy));
        assertEquals(main.getString(R.string.wrong_point), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        for (int[] dot : PasswordsTest.DOTS) {
            PasswordsTest.tap(check, (int) (dot[0] * sx), (int) (dot[1] * sy));
        }
        assertTrue(lock.isFinishing());
        // The service's static field is expected to name the package that was just unlocked.
        assertEquals("org.example.mail", MyServices.letThrough);
    }

    @Test
    public void backOnTheLockScreenGoesHome() {
        // The number password "1111" is written straight into preferences, skipping the setup
        // screens; commit() writes before the service starts.
        prefs.edit().putBoolean(Constants.NUMBER_PASSWORD_BOOLEAN, true).putString(Constants.SAVE_NUMBER_PASS, "1111").commit();
        startService();
        LockScreenActivity lock = toFront("org.example.mail");
        lock.onBackPressed();
        // Back is expected to start the home screen, not return to the locked app, and to finish
        // the lock screen.
        assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(lock.isFinishing());
    }
}
