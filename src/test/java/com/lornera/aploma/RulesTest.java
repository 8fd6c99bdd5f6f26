/*
 * Drives the Time/Place page of MainActivity under Robolectric. Each test taps a control on the
 * page, then runs the editor that MainActivity asked to start (TimeFrameActivity or
 * PlaceFrameActivity) with that same intent. It fills in and submits the editor and passes the
 * editor's result back to MainActivity. Finally it checks the rows of the time or place
 * RecyclerView, the alert text, or what DataBaseHandler stored. The calls must come in this order:
 * a click that starts an editor, then editor(), then submit(). editor() takes the pending start
 * request, so a click that starts nothing leaves it with nothing to take.
 */
package com.lornera.aploma;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.aploma.DatabasePackage.DataBaseHandler;
import com.lornera.aploma.Fragments.placetableui.PlaceFrameActivity;
import com.lornera.aploma.Fragments.timetableui.TimeDataItem;
import com.lornera.aploma.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Time rules and place rules on the Time/Place page. */
public class RulesTest extends AppTest {

    /**
     * Set before each test; the restart test replaces it with a new instance, so helpers always
     * act on the latest MainActivity.
     */
    private MainActivity main;

    @Before
    public void openTimeAndPlace() {
        installApp("org.example.mail", "Mail");
        installApp("org.example.maps", "Maps");
        // Committed before MainActivity starts, so the page opens with this flag already set and
        // the Mail and Maps apps already installed.
        prefs.edit().putBoolean(Constants.IS_CHECK_PASSWORD, true).commit();
        main = startMain().get();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) main.findViewById(id);
    }

    /** Runs the editor that MainActivity started and hands its result back, as Android does. */
    private <T extends Activity> T editor(Class<T> type) {
        // Takes the oldest start request still queued on MainActivity, so each editor() call uses
        // up the request made by one click.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup() takes the editor through create, start and resume, so its views can be found and
        // clicked right away.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private void submit(Activity editor, int submitId) {
        editor.findViewById(submitId).performClick();
        // The result code and data are whatever the editor set when its submit button was clicked;
        // MainActivity receives them through its normal result path.
        Intent started = new Intent(main, editor.getClass());
        shadowOf(main).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Runs queued work so the list shows the result before the caller reads its rows.
        idle();
    }

    /** Taps the profile of that label in a TwoWayView strip. */
    private static void pickProfile(AdapterView<?> strip, String label) {
        // Each item view is built fresh from the adapter with no recycled view, and its text is
        // checked for the label.
        for (int i = 0; i < strip.getAdapter().getCount(); i++) {
            View item = strip.getAdapter().getView(i, null, (ViewGroup) strip);
            if (shows(item, label)) {
                // The position is passed as both the position and the row id of the click.
                strip.performItemClick(item, i, i);
                return;
            }
        }
        // Fails the test when no item shows the label, rather than silently leaving the profile
        // unset.
        throw new AssertionError("no profile " + label);
    }

    /** Adds a time rule and sets its days and profile in TimeFrameActivity. */
    private void addTimeRule(String profile, int... days) {
        // While frame_time_show is visible, the first rule is added through its time_text. After
        // that, the page's add button is used.
        View add = main.findViewById(R.id.frame_time_show).getVisibility() == View.VISIBLE
                ? main.findViewById(R.id.frame_time_show).findViewById(R.id.time_text) : addButton();
        add.performClick();
        // The click adds a row showing "None" before any day is chosen; row() is called on that
        // row before the editor runs.
        row(list(R.id.recyclerForTime), "None");
        TimeFrameActivity editor = editor(TimeFrameActivity.class);
        // Each given day is clicked once; editingARuleKeepsItsOtherDays relies on a second click
        // on a set day clearing it.
        for (int day : days) {
            editor.findViewById(day).performClick();
        }
        // With null, the editor's strip is never opened and the rule keeps the profile it started
        // with.
        if (profile != null) {
            editor.findViewById(R.id.active_profile_linear_time_view).performClick();
            pickProfile((AdapterView<?>) editor.findViewById(R.id.horizontalList), profile);
        }
        submit(editor, R.id.submit_time_button);
    }

    /** The page's add button (the time list's own layout holds a hidden one of the same id). */
    private View addButton() {
        // The page's button is found by layout order, as the child directly after
        // frame_time_table. If the layout puts something else in that slot, this returns the wrong
        // view.
        ViewGroup page = (ViewGroup) main.findViewById(R.id.frame_time_table).getParent();
        return page.getChildAt(page.indexOfChild(main.findViewById(R.id.frame_time_table)) + 1);
    }

    @Test
    public void timeRuleIsSetSwitchedAndDeleted() {
        // First rule: Monday and Wednesday with All Lock, so the row must show both days and the
        // profile but not Sunday.
        addTimeRule("All Lock", R.id.mon_text, R.id.wed_text);
        View rule = list(R.id.recyclerForTime).getChildAt(0);
        assertTrue(shows(rule, "Mon") && shows(rule, "Wed") && shows(rule, "All Lock"));
        assertFalse(shows(rule, "Sun"));

        // A rule at the same time sharing a day cannot be on with it; a rule with no day neither.
        addTimeRule(null, R.id.wed_text, R.id.fri_text);
        // Waits for the second rule's row, which now shows Friday, before switching rows 0 and 1
        // on one after the other.
        row(list(R.id.recyclerForTime), "Fri");
        list(R.id.recyclerForTime).getChildAt(0).findViewById(R.id.img_time_switch).performClick();
        list(R.id.recyclerForTime).getChildAt(1).findViewById(R.id.img_time_switch).performClick();
        // Both rules share Wednesday, so switching the second one on while the first is on raises
        // this notice.
        assertEquals(main.getString(R.string.you_have_already_same_profile), message());
        press(AlertDialog.BUTTON_POSITIVE);

        // A rule submitted with no day keeps the editor open with a notice, yet its "None" row
        // stays in the list.
        addButton().performClick();
        TimeFrameActivity noDay = editor(TimeFrameActivity.class);
        noDay.findViewById(R.id.submit_time_button).performClick();
        assertEquals(main.getString(R.string.please_select_day), message());
        // Switching that dayless row on gives the same notice as submitting it.
        row(list(R.id.recyclerForTime), "None").findViewById(R.id.img_time_switch).performClick();
        assertEquals(main.getString(R.string.please_select_day), message());

        // A long click asks to delete the row; confirming leaves the two rules that have days.
        row(list(R.id.recyclerForTime), "None").performLongClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, list(R.id.recyclerForTime).getAdapter().getItemCount());
    }

    @Test
    public void theNewRuleEditorOpensOnTheNewRowBelowTheScreensEdge() {
        // Three Monday rules fill the visible rows, so the fourth row added next lies below the
        // list's edge.
        addTimeRule(null, R.id.mon_text);
        addTimeRule(null, R.id.mon_text);
        addTimeRule(null, R.id.mon_text);
        addButton().performClick();
        // Runs queued work before the editor is taken, so the editor is opened for the new row
        // even though it is off screen.
        idle();
        TimeFrameActivity editor = editor(TimeFrameActivity.class);
        editor.findViewById(R.id.sat_text).performClick();
        submit(editor, R.id.submit_time_button);
        List<TimeDataItem> rules = new DataBaseHandler(app).getAllTimeData();
        // Rows 0 to 2 keep Monday and only the fourth, new row gets Saturday, which shows the edit
        // went to the right row.
        assertTrue(rules.get(2).getMon() != 0 && rules.get(3).getSat() != 0);
    }

    @Test
    public void editingARuleKeepsItsOtherDays() {
        addTimeRule(null, R.id.tues_text, R.id.sat_text);
        // Clicking a row opens the editor on that rule; clicking Saturday there clears it and
        // leaves Tuesday.
        row(list(R.id.recyclerForTime), "Tue").performClick();
        TimeFrameActivity editor = editor(TimeFrameActivity.class);
        editor.findViewById(R.id.sat_text).performClick();
        submit(editor, R.id.submit_time_button);
        assertTrue(editor.isFinishing());
        assertFalse(shows(row(list(R.id.recyclerForTime), "Tue"), "Sat"));
    }

    @Test
    public void aKeptStartTimeAndTheSamePickedTimeConflict() {
        addTimeRule(null, R.id.mon_text);
        // The stored time is read back so the second rule can be given exactly the same time.
        String kept = new DataBaseHandler(app).getAllTimeData().get(0).getTime();
        addButton().performClick();
        TimeFrameActivity editor = editor(TimeFrameActivity.class);
        editor.findViewById(R.id.mon_text).performClick();
        editor.findViewById(R.id.frame_time_text).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The stored time is read as "HH:MM": for "07:30", characters 0-2 give hour 7 and
        // characters 3-5 give minute 30.
        picker.updateTime(Integer.parseInt(kept.substring(0, 2)), Integer.parseInt(kept.substring(3, 5)));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        submit(editor, R.id.submit_time_button);
        row(list(R.id.recyclerForTime), "Mon");
        list(R.id.recyclerForTime).getChildAt(0).findViewById(R.id.img_time_switch).performClick();
        list(R.id.recyclerForTime).getChildAt(1).findViewById(R.id.img_time_switch).performClick();
        // Same day and same picked time conflict just as a default time does, so switching both on
        // raises the same notice.
        assertEquals(main.getString(R.string.you_have_already_same_profile), message());
    }

    /** Creates a profile from an editor's strip with one app ticked. */
    private void createProfileIn(Activity editor, int openerId, int stripId, String name, String app) {
        // Opens the editor's profile strip, picks its "Create New" item, answers the name prompt,
        // then ticks one app in the dialog that follows and saves.
        editor.findViewById(openerId).performClick();
        pickProfile((AdapterView<?>) editor.findViewById(stripId), "Create New");
        answer(name);
        // The app chooser is the latest dialog shown once the name prompt has been answered.
        Dialog apps = ShadowDialog.getLatestDialog();
        row((RecyclerView) apps.findViewById(R.id.recycler), app).performClick();
        apps.findViewById(R.id.saveDialogItem).performClick();
    }

    private List<String> packages(String profile) {
        List<String> names = new java.util.ArrayList<>();
        // getPackageName returns the saved items of the profile; only each item's package name is
        // kept, in the order returned.
        for (ListItem item : new DataBaseHandler(app).getPackageName(profile)) {
            names.add(item.getPackage_advanced());
        }
        return names;
    }

    @Test
    public void eachProfileMadeInTheTimeEditorHoldsOnlyItsOwnTicks() {
        // Opens the editor for the first rule through time_text, the same way addTimeRule does on
        // an empty list.
        main.findViewById(R.id.frame_time_show).findViewById(R.id.time_text).performClick();
        TimeFrameActivity time = editor(TimeFrameActivity.class);
        createProfileIn(time, R.id.active_profile_linear_time_view, R.id.horizontalList, "Dawn", "Mail");
        createProfileIn(time, R.id.active_profile_linear_time_view, R.id.horizontalList, "Dusk", "Maps");
        // Dusk is made after Dawn in the same editor, so Mail being absent shows the first
        // profile's tick did not carry into the second.
        assertEquals(Arrays.asList("org.example.maps"), packages("Dusk"));
    }

    @Test
    public void eachProfileMadeInThePlaceEditorHoldsOnlyItsOwnTicks() {
        wifi(true, "Home", "Office");
        main.findViewById(R.id.linear_place).performClick();
        idle();
        addPlace("Home");
        PlaceFrameActivity place = editor(PlaceFrameActivity.class);
        createProfileIn(place, R.id.active_profile_linear_place_view, R.id.horizontalList_place_near, "Near", "Mail");
        // The near strip and the away strip each make their own profile in one editor, and the
        // second must again hold only its own app.
        createProfileIn(place, R.id.active_profile_linear_place_view_away, R.id.horizontalList_away, "Away", "Maps");
        assertEquals(Arrays.asList("org.example.maps"), packages("Away"));
    }

    private void wifi(boolean enabled, String... ssids) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(enabled);
        for (String ssid : ssids) {
            WifiConfiguration config = new WifiConfiguration();
            // WifiConfiguration keeps SSIDs in double quotes, as Android stores them, so "Home" is
            // saved as "\"Home\"".
            config.SSID = "\"" + ssid + "\"";
            wifi.addNetwork(config);
        }
    }

    private void addPlace(String ssid) {
        addButton().performClick();
        // The choice dialog must list the configured names without quotes, each name once and
        // sorted, whatever order the networks were added in.
        assertEquals(Arrays.asList("Home", "Office"), Arrays.asList(shadowOf(dialog()).getItems()).stream()
                .map(String::valueOf).sorted().collect(java.util.stream.Collectors.toList()));
        // Clicks the item whose text equals the SSID.
        shadowOf(dialog()).clickOnItem(Arrays.asList(shadowOf(dialog()).getItems()).indexOf(ssid));
        idle();
    }

    @Test
    public void placeRuleIsAddedEditedSwitchedAndDeleted() {
        // Home is configured twice, yet addPlace still expects only Home and Office in the dialog.
        wifi(true, "Home", "Office", "Home");
        main.findViewById(R.id.linear_place).performClick();
        idle();
        addPlace("Home");
        // Closing Home's editor without submitting still leaves a Home row. Together with two
        // Office rows, that makes the three rows counted before the delete.
        editor(PlaceFrameActivity.class).finish();
        addPlace("Office");
        PlaceFrameActivity editor = editor(PlaceFrameActivity.class);
        // The editor opens with the chosen SSID already filled in.
        assertEquals("Office", ((TextView) editor.findViewById(R.id.frame_place_text)).getText().toString());
        ((EditText) editor.findViewById(R.id.edit_text_label_place)).setText("Work");
        editor.findViewById(R.id.active_profile_linear_place_view).performClick();
        pickProfile((AdapterView<?>) editor.findViewById(R.id.horizontalList_place_near), "All Lock");
        submit(editor, R.id.submit_time_button_place);
        View office = row(list(R.id.recyclerForPlace), "Office");
        assertTrue(shows(office, "Work") && shows(office, "All Lock"));

        // A second active place on the same Wi-Fi gets a notice.
        addPlace("Office");
        row(list(R.id.recyclerForPlace), "Work").findViewById(R.id.img_place_switch).performClick();
        // Position 2 is the third place, the second Office row added just before; switching it on
        // while Work is on gives the Wi-Fi notice.
        list(R.id.recyclerForPlace).getLayoutManager().findViewByPosition(2).findViewById(R.id.img_place_switch).performClick();
        assertEquals(main.getString(R.string.turn_off_same_wifi), message());
        press(AlertDialog.BUTTON_POSITIVE);

        row(list(R.id.recyclerForPlace), "Work").performLongClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, list(R.id.recyclerForPlace).getAdapter().getItemCount());
    }

    @Test
    public void afterARestartLeftOnThePlaceTabTheAddButtonAddsATimeRule() {
        main.findViewById(R.id.linear_place).performClick();
        idle();
        // A new MainActivity starts while the place tab was the last one shown.
        main = startMain().get();
        addButton().performClick();
        // editor() checks the started class, so this passes only if the add button opened the time
        // editor rather than a place choice.
        editor(TimeFrameActivity.class);
    }

    @Test
    public void wifiOffOffersItsSettings() {
        wifi(false);
        main.findViewById(R.id.linear_place).performClick();
        idle();
        addButton().performClick();
        // With Wi-Fi off, the add button on the place tab asks the user to turn it on instead of
        // listing networks.
        assertEquals(main.getString(R.string.dialog_on_wifi), message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
