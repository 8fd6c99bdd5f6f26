/*
 * Drives the Profiles page inside MainActivity. Setup installs three apps and marks a password as
 * made before MainActivity starts, and opens a DataBaseHandler on the same activity to read what
 * the page stores. The horizontal tiles hold the built-in "Unlock All" and "All Lock", then the
 * user's own profiles, then "Create New". Each profile is a table of package names, so the checks
 * read the tables by profile name.
 */
package com.lornera.aploma;

import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.lornera.aploma.Adapters.RecyclerProfileAdapter;
import com.lornera.aploma.DatabasePackage.DataBaseHandler;
import com.lornera.aploma.utils.Constants;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Profiles page as MainActivity shows it. */
public class ProfilesTest extends AppTest {

    private MainActivity main;
    private DataBaseHandler database;

    @Before
    public void openProfiles() {
        installApp("org.example.mail", "Mail");
        installApp("org.example.maps", "Maps");
        installApp("org.example.chat", "Chat");
        // commit() stores the flag before startMain, so MainActivity opens as it does after a
        // password was made.
        prefs.edit().putBoolean(Constants.IS_CHECK_PASSWORD, true).commit();
        main = startMain().get();
        database = new DataBaseHandler(main);
    }

    private RecyclerView tiles() {
        return (RecyclerView) main.findViewById(R.id.recycler_for_profile_fragment_horizontal);
    }

    private void tapTile(String name) {
        // The tap goes to the tile's image, not the whole row.
        row(tiles(), name).findViewById(R.id.imageProfile).performClick();
        idle();
    }

    private void createProfile(String name) {
        tapTile("Create New");
        // answer types into the name prompt and presses its OK.
        answer(name);
    }

    private List<String> packages(String table) {
        List<String> names = new ArrayList<>();
        // Keeps the package names in the order the table returns them, so a check can compare the
        // order too.
        for (ListItem item : database.getPackageName(table)) {
            names.add(item.getPackage_advanced());
        }
        return names;
    }

    @Test
    public void builtInProfilesAndANewOneWithTwoAppsSaved() {
        // row() throws when no tile shows the text, so these bare calls check that the built-in
        // tiles are there.
        row(tiles(), "Unlock All");
        row(tiles(), "All Lock");
        // Each built-in profile is expected to hold all three installed apps.
        assertEquals(3, packages("AllLock").size());
        assertEquals(3, packages("UnLockAll").size());

        createProfile("Work");
        row(tiles(), "Work");
        RecyclerView apps = (RecyclerView) main.findViewById(R.id.recycler_for_profile_fragment);
        // Tapping a row ticks that app; the save button and the OK on its prompt store the ticks.
        row(apps, "Mail").performClick();
        row(apps, "Chat").performClick();
        main.findViewById(R.id.button_save).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        List<String> saved = packages("Work");
        assertEquals(2, saved.size());
        assertTrue(saved.contains("org.example.mail") && saved.contains("org.example.chat"));
    }

    @Test
    public void emptyAndTakenNamesGetANotice() {
        createProfile("");
        // An empty name is refused with the put_text notice.
        assertEquals(main.getString(R.string.put_text), message());
        press(AlertDialog.BUTTON_POSITIVE);
        createProfile("Work");
        RecyclerView apps = (RecyclerView) main.findViewById(R.id.recycler_for_profile_fragment);
        row(apps, "Mail").performClick();
        main.findViewById(R.id.button_save).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        createProfile("Work");
        assertEquals(main.getString(R.string.put_text_for_same_text), message());
        press(AlertDialog.BUTTON_POSITIVE);
        // A trailing space names the same table.
        createProfile("Work ");
        assertEquals(main.getString(R.string.put_text_for_same_text), message());
        // Three profiles remain: the two built-ins and Work.
        assertEquals(3, database.getProfileName().size());
        assertEquals(java.util.Collections.singletonList("org.example.mail"), packages("Work"));
    }

    @Test
    public void atMostThreeOwnProfiles() {
        createProfile("One");
        createProfile("Two");
        createProfile("Three");
        // 5 tiles, made of two built-ins and three own profiles; with three own profiles, "Create
        // New" is no longer shown.
        assertEquals(5, tiles().getAdapter().getItemCount());
        assertFalse(shows(tiles(), "Create New"));
        main.findViewById(R.id.linear_for_edit).performClick();
        // Renaming the current profile adds no tile, so the count stays at 5.
        answer("Four");
        assertEquals(5, tiles().getAdapter().getItemCount());
        assertFalse(shows(tiles(), "Create New"));
    }

    @Test
    public void okOnTheSwitchPromptStoresTheProfileAsTicked() {
        createProfile("Work");
        RecyclerView apps = (RecyclerView) main.findViewById(R.id.recycler_for_profile_fragment);
        row(apps, "Mail").performClick();
        row(apps, "Maps").performClick();
        main.findViewById(R.id.button_save).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // After the save, Maps is unticked and Chat ticked without saving, so switching to All
        // Lock prompts first.
        row(apps, "Maps").performClick();
        row(apps, "Chat").performClick();
        tapTile("All Lock");
        press(AlertDialog.BUTTON_POSITIVE);
        // OK saves Work as it was ticked: Mail kept, Maps dropped, Chat added after it.
        assertEquals(java.util.Arrays.asList("org.example.mail", "org.example.chat"), packages("Work"));
        // All Lock's apps are shown ticked, as after a switch with nothing pending.
        for (ListItem item : ((RecyclerProfileAdapter) apps.getAdapter()).customList) {
            assertTrue(item.isCheckStatus());
        }
    }

    @Test
    public void aRenamedProfileKeepsItsApps() {
        createProfile("Home");
        createProfile("Work");
        RecyclerView apps = (RecyclerView) main.findViewById(R.id.recycler_for_profile_fragment);
        row(apps, "Mail").performClick();
        main.findViewById(R.id.button_save).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // The new name is trimmed, as its table's name is.
        main.findViewById(R.id.linear_for_edit).performClick();
        answer("Job ");
        // "Job " is stored under the table name "Job".
        assertEquals(java.util.Collections.singletonList("org.example.mail"), packages("Job"));
        // A name that another profile holds gets a notice, and the profile keeps its name and apps.
        main.findViewById(R.id.linear_for_edit).performClick();
        answer("Home");
        assertEquals(main.getString(R.string.put_text_for_same_text), message());
        // Index 3 is the fourth profile: the two built-ins, Home at 2, then Job.
        assertEquals("Job", database.getProfileName().get(3).getProfileName());
        assertEquals(java.util.Collections.singletonList("org.example.mail"), packages("Job"));
    }

    @Test
    public void aRenameAfterADeleteRenamesOnlyThatProfile() {
        RecyclerView apps = (RecyclerView) main.findViewById(R.id.recycler_for_profile_fragment);
        createProfile("Orchard");
        createProfile("Harbor");
        row(apps, "Mail").performClick();
        main.findViewById(R.id.button_save).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        createProfile("Summit");
        row(apps, "Chat").performClick();
        main.findViewById(R.id.button_save).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // A long press and OK delete Orchard, so Harbor and Summit move up.
        row(tiles(), "Orchard").findViewById(R.id.imageProfile).performLongClick();
        press(AlertDialog.BUTTON_POSITIVE);

        tapTile("Harbor");
        main.findViewById(R.id.linear_for_edit).performClick();
        // Harbor becomes Bay; Canyon, created next, is then the current profile and becomes Ridge.
        answer("Bay");
        createProfile("Canyon");
        main.findViewById(R.id.linear_for_edit).performClick();
        answer("Ridge");

        List<String> names = new ArrayList<>();
        for (ProfileListName profile : database.getProfileName()) {
            names.add(profile.getProfileName());
        }
        // From index 2 on: Bay, Summit, Ridge, and each renamed table keeps its own apps.
        assertEquals(java.util.Arrays.asList("Bay", "Summit", "Ridge"), names.subList(2, names.size()));
        assertEquals(java.util.Collections.singletonList("org.example.mail"), packages("Bay"));
        assertEquals(java.util.Collections.singletonList("org.example.chat"), packages("Summit"));
    }

    @Test
    public void longPressDeletesUnlessARuleUsesTheProfile() {
        createProfile("Work");
        createProfile("Home");
        // A time rule that names Home makes Home count as in use.
        database.addTimeTable("08:00 Hr", 0, 0, 0, 0, 0, 0, 0, "Home", Color.RED, 0);

        row(tiles(), "Home").findViewById(R.id.imageProfile).performLongClick();
        // Deleting a profile in use is refused with a notice, and Home stays.
        assertEquals(main.getString(R.string.profile_activated), message());
        press(AlertDialog.BUTTON_POSITIVE);

        row(tiles(), "Work").findViewById(R.id.imageProfile).performLongClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // Work is gone, leaving three profiles: the two built-ins and Home.
        assertFalse(shows(tiles(), "Work"));
        assertEquals(3, database.getProfileName().size());

        row(tiles(), "All Lock").findViewById(R.id.imageProfile).performLongClick();
        // All Lock cannot be deleted and gets its own notice.
        assertEquals(main.getString(R.string.delete_all__lock_profile), message());
    }

    @Test
    public void unsavedTicksAskBeforeSwitchingAndRenamingUnlessARuleUsesTheName() {
        createProfile("Work");
        RecyclerView apps = (RecyclerView) main.findViewById(R.id.recycler_for_profile_fragment);
        row(apps, "Maps").performClick();
        tapTile("All Lock");
        // The unsaved tick on Maps makes switching ask whether to save; OK stores Maps alone.
        assertEquals(main.getString(R.string.dialog_text_for_save_chang), message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(java.util.Collections.singletonList("org.example.maps"), packages("Work"));

        tapTile("Work");
        main.findViewById(R.id.linear_for_edit).performClick();
        answer("Job");
        row(tiles(), "Job");
        // With nothing pending, the rename goes straight through and Job is at index 2.
        assertEquals("Job", database.getProfileName().get(2).getProfileName());

        database.addTimeTable("08:00 Hr", 0, 0, 0, 0, 0, 0, 0, "Job", Color.RED, 0);
        main.findViewById(R.id.linear_for_edit).performClick();
        // Once a rule names Job, pressing rename shows the profile_is_activated notice instead of
        // the name prompt.
        assertEquals(main.getString(R.string.profile_is_activated), message());
    }
}
