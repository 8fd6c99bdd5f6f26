/*
 * Starts MainActivity under different preference and usage-access states and checks the first-run
 * frame, the four-page pager, the Apps list with its search and lock toggle, and the path to
 * UnlockActivity. Lock state is read from shared preferences: a package key holding 1 means
 * locked, and no key means unlocked.
 */
package com.lornera.aploma;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.lornera.aploma.Fragments.ApplicationFragment;
import com.lornera.aploma.Services.MyServices;
import com.lornera.aploma.utils.Constants;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the Apps page and the way to the password settings. */
public class StartAndAppsTest extends AppTest {

    @Test
    public void firstRunFrameUntilAPasswordIsSaved() {
        MainActivity main = startMain().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame_first_run).getVisibility());
        assertNotNull(main.findViewById(R.id.linearRipple1));
        // The service is started even on first run, before any password exists.
        assertEquals(MyServices.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        // Once this flag is set, a new MainActivity skips the first-run frame and shows the pager.
        prefs.edit().putBoolean(Constants.NUMBER_PASSWORD_BOOLEAN, true).commit();
        main = startMain().get();
        assertEquals(View.GONE, main.findViewById(R.id.frame_first_run).getVisibility());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        ((android.view.ViewGroup) main.findViewById(R.id.tabs)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void appsAreListedSearchedAndLockedOnceUsageAccessIsGranted() {
        installApp("org.example.mail", "Mail");
        installApp("org.example.maps", "Maps");
        // MODE_ERRORED leaves the app without usage access, so the first tap on an app must ask
        // for it.
        usageAccess(AppOpsManager.MODE_ERRORED);
        prefs.edit().putBoolean(Constants.IS_CHECK_PASSWORD, true).commit();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_for_application_fragment);
        assertTrue(shows(row(list, "Mail"), "User app"));
        row(list, "Maps");
        assertEquals(2, list.getAdapter().getItemCount());

        // Search narrows the list, and a query that matches nothing says so.
        shadowOf(main).clickMenuItem(R.id.search);
        // The Apps page is taken as the first fragment held; the cast fails if another comes
        // first.
        ApplicationFragment apps = (ApplicationFragment) main.getSupportFragmentManager().getFragments().get(0);
        apps.searchView.setQuery("map", false);
        assertEquals(1, list.getAdapter().getItemCount());
        apps.searchView.setQuery("zz", false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.noResultsFoundView).getVisibility());
        // Clears the query so the full list is back before the lock tap.
        apps.searchView.setQuery("", false);

        // Without usage access the tap asks for it; once granted, the tapped app is locked.
        row(list, "Mail").performClick();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, asked.getAction());
        assertFalse(prefs.contains("org.example.mail"));
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // A cancelled result is delivered, and access was granted meanwhile, so the lock must
        // depend on the access state rather than on the result code.
        shadowOf(main).receiveResult(asked, android.app.Activity.RESULT_CANCELED, null);
        // The lifecycle is cycled as on returning from settings; after that the tapped app is
        // locked with value 1.
        controller.pause().stop().restart().start().resume();
        idle();
        row((RecyclerView) main.findViewById(R.id.recycler_for_application_fragment), "Mail");
        assertEquals(1, prefs.getInt("org.example.mail", -1));

        // A second tap unlocks it.
        row((RecyclerView) main.findViewById(R.id.recycler_for_application_fragment), "Mail").performClick();
        assertFalse(prefs.contains("org.example.mail"));
    }

    private void usageAccess(int mode) {
        // "android:get_usage_stats" is the app-op string for usage stats, set for this app's own
        // uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:get_usage_stats", Process.myUid(),
                app.getPackageName(), mode);
    }

    @Test
    public void settingsPageOpensUnlockActivity() {
        prefs.edit().putBoolean(Constants.IS_CHECK_PASSWORD, true).commit();
        MainActivity main = startMain().get();
        main.findViewById(R.id.setting_password).performClick();
        assertEquals(UnlockActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
