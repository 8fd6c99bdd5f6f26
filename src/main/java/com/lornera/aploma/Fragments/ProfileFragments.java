/*
 * Shows the installed apps as a checkable vertical list and the saved profiles as a horizontal row
 * of tiles, and stores each profile in SQLite as a table of package names named after the profile,
 * plus a row in the profileName table. onCreateView starts three background tasks:
 * PackageListAsync loads or caches the app list, DefaultProfilesAsync builds the UnLockAll and
 * AllLock tables once, and ProfileAsync loads the profile tiles. The adapters call back through
 * the FragmentInterface methods to select, rename, create and save profiles. Those calls share
 * listCustom (all apps), listTemp (checked apps waiting to be saved), profileTextList (the tiles)
 * and the static currentProfile, which names the table that a save rewrites.
 */
package com.lornera.aploma.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dialoglib.MultiDialogs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lornera.aploma.Adapters.RecyclerHorizontalAdapter;
import com.lornera.aploma.Adapters.RecyclerProfileAdapter;
import com.lornera.aploma.DatabasePackage.DataBaseHandler;
import com.lornera.aploma.DividerItemDecoration;
import com.lornera.aploma.Fragments.placetableui.PlaceItemData;
import com.lornera.aploma.Fragments.timetableui.TimeDataItem;
import com.lornera.aploma.GetIconLabel;
import com.lornera.aploma.ListItem;
import com.lornera.aploma.ProfileListName;
import com.lornera.aploma.R;
import com.lornera.aploma.UriDeserializer;
import com.lornera.aploma.UriSerializer;
import com.lornera.aploma.helper.FragmentInterface;
import com.lornera.aploma.utils.Constants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProfileFragments extends Fragment implements FragmentInterface {

    /**
     * Name of the profile whose table saveButtonProcess and saveData rewrite. It is static, so it
     * is shared by every instance, and it is set by renaming, creating or setEditTextForUpdation.
     */
    public static String currentProfile;
    /**
     * Handler that owns the database; db below holds whichever writable handle was opened last,
     * and several methods close it when they finish.
     */
    private DataBaseHandler databaseHandler;
    private SQLiteDatabase db;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.LayoutManager layoutManagerHorizontal;
    private RecyclerView recyclerViewForProfile;
    private RecyclerView recyclerViewHorizontal;
    private GetIconLabel getIconLabel;
    /**
     * Tile list held by the fragment; the adapter usually gets this same list object, so
     * resetAdapter's colour changes show after notifyDataSetChanged.
     */
    private List<ProfileListName> profile = new ArrayList<>();
    private TextView textProfileShow;
    public LinearLayout saveButton;
    public RelativeLayout relSave;
    private SharedPreferences prefs;
    private ImageView imageEdit;
    /**
     * Both lists are refilled from the database on each edit click, to find profiles that a time
     * or place rule refers to.
     */
    private List<TimeDataItem> timeDataItemList;
    private List<PlaceItemData> placeItemDataList;

    /**
     * Colours and icons for the user profiles, indexed by tile position minus two, because
     * positions 0 and 1 hold the two default profiles. Example: the tile at position 3 uses entry
     * 1.
     */
    public int[] editColorProfile = new int[]{
            R.color.ic_profile_lock1_active,
            R.color.ic_profile_lock2_active,
            R.color.ic_profile_lock3_active,
    };

    public int[] editDrawableProfile = new int[]{
            R.drawable.ic_edit_profile_lock1,
            R.drawable.ic_edit_profile_lock2,
            R.drawable.ic_edit_profile_lock3,
    };

    /**
     * Active tile colours, indexed by tile position: 0 and 1 are the defaults, 2 to 4 are user
     * profiles, and 5 is the "create new" tile, whose colour is always read as the last entry.
     */
    public int[] colorActivate = new int[]{
            R.color.colorAccent,
            R.color.colorAccent,
            R.color.ic_profile_lock1_active,
            R.color.ic_profile_lock2_active,
            R.color.ic_profile_lock3_active,
            R.color.create_new_profile_active
    };

    /**
     * Inactive counterpart of colorActivate, with the same positions; the last entry equals the
     * active one, so the "create new" tile never greys out.
     */
    public int[] colorDeactivate = new int[]{
            R.color.deactive_color_all_lock,
            R.color.deactive_color_all_lock,
            R.color.ic_profile_lock1_deactive,
            R.color.ic_profile_lock2_deactive,
            R.color.ic_profile_lock3_deactive,
            R.color.create_new_profile_active
    };

    /**
     * Sizes activateColor and deactiveColor; onCreateView copies colorActivate and colorDeactivate
     * into them by index, so all three lengths must stay equal.
     */
    public static int profileListSize = 6;
    /**
     * Every installed app except this one, loaded by PackageListAsync and replaced again by
     * getPackageList.
     */
    public List<ListItem> listCustom;
    public RecyclerHorizontalAdapter recyclerHorizontalAdapter;
    /**
     * Apps currently checked and not yet saved; the adapters receive this list object, and saving
     * writes its entries into currentProfile's table.
     */
    public List<ListItem> listTemp = new ArrayList<>();
    /**
     * Profile tiles: at most five profiles, followed by a "create new" tile while fewer than five
     * exist, so no more than six entries index the colour arrays.
     */
    List<ProfileListName> profileTextList = new ArrayList<>(6);
    Gson gson = new Gson();

    /**
     * progressbar covers loading the profile tiles and progressBar2 covers loading the app list.
     */
    private ProgressBar progressbar;
    private ProgressBar progressBar2;

    private View v;

    public LinearLayout linearEditProfile;

    /**
     * Kept so onDetach can cancel both loads.
     */
    public ProfileAsync profileAsync;
    private PackageListAsync packageListAsync;
    /**
     * Column name used when a profile table is created, not a package.
     */
    private String packageName = "packageName";
    /**
     * Default profile tables, created in this order by addDefaultProfiles and recorded with
     * activateColor[0] and activateColor[1].
     */
    private String[] defaultProfile = new String[]{"UnLockAll", "AllLock"};
    private int[] defaultColor = new int[]{R.color.colorAccent, R.color.colorAccent};
    /**
     * Table name last used by createTable, trimmed from the label.
     */
    public static String tableName;
    int count = 0;
    private int[] activateColor = new int[profileListSize];
    private int[] deactiveColor = new int[profileListSize];



    /**
     * Builds the view, converts the colour resources to colour ints, and starts the loads. The
     * package task is started first because addDefaultProfiles reads back the package JSON that
     * PackageListAsync caches; execute runs tasks one after another on current platforms.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.profile_fragment, container, false);
        initId();

        // initId must run before this point and before the listeners are set, because every view
        // field is bound from v there.
        prefs = getActivity().getSharedPreferences(Constants.APP_SETTING, Context.MODE_PRIVATE);

        // The colour ints are resolved once here, so later code indexes ints and not resource ids.
        // The loop is bounded by the source array, so activateColor must be at least that long.
        for (int i = 0; i < colorActivate.length; i++) {
            activateColor[i] = getContext().getResources().getColor(colorActivate[i]);
        }

        for (int i = 0; i < colorDeactivate.length; i++) {
            deactiveColor[i] = getContext().getResources().getColor(colorDeactivate[i]);
        }

        databaseHandler = new DataBaseHandler(getContext());
        listCustom = new ArrayList<>();
        getIconLabel = new GetIconLabel(getContext());

        layoutManager = new LinearLayoutManager(getContext());
        layoutManagerHorizontal = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerViewForProfile.setLayoutManager(layoutManager);
        recyclerViewHorizontal.setLayoutManager(layoutManagerHorizontal);

        timeDataItemList = new ArrayList<>();
        placeItemDataList = new ArrayList<>();

        packageListAsync = new PackageListAsync();
        packageListAsync.execute();

        // The default tables are built only until their task reports success and sets this flag,
        // so later launches skip it.
        if (!prefs.getBoolean(Constants.IS_CHECK_FOR_SAVE_LOCK_DATA, false)) {
            new DefaultProfilesAsync().execute();
        }

        profileAsync = new ProfileAsync();
        profileAsync.execute();

        // Editing is refused for the two defaults, which are recognised by the label text. A
        // profile that a time rule or a near or away place rule names is also not renamed, because
        // a rename would leave those rules pointing at the old name.
        linearEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!textProfileShow.getText().toString().equals(getContext().getString(R.string.all_lock)) &&
                        !textProfileShow.getText().toString().equals(getContext().getString(R.string.unlock_all))) {
                    // The flag becomes true if any schedule entry matches, and it is not cleared
                    // again within the scans, so a single match is enough.
                    boolean profileInUse = false;
                    getTimeTableList();
                    getPlaceTableList();

                    // A null list from the handler is treated as "no rules".
                    if (timeDataItemList != null) {
                        for (int j = 0; j < timeDataItemList.size(); j++) {
                            if (textProfileShow.getText().toString().equals(timeDataItemList.get(j).getProfileTime())) {
                                profileInUse = true;
                            }
                        }
                    }

                    if (placeItemDataList != null) {
                        for (int i = 0; i < placeItemDataList.size(); i++) {
                            if (textProfileShow.getText().toString().equals(placeItemDataList.get(i).getNearConnection()) ||
                                    textProfileShow.getText().toString().equals(placeItemDataList.get(i).getAwayConnection())) {
                                profileInUse = true;
                            }
                        }
                    }

                    if (profileInUse) {
                        // While there is room for another profile, the dialog offers to create a
                        // new one instead. When the container is full, both buttons only dismiss
                        // it.
                        if (!prefs.getBoolean(Constants.IS_CONTAINER_FULL, false))
                            MultiDialogs.makeDialog(
                                    getContext(),
                                    getContext().getString(R.string.aploma),
                                    getContext().getString(R.string.profile_is_activated),
                                    getContext().getString(R.string.create_new),
                                    getContext().getString(R.string.cancel),
                                    2,
                                    new MultiDialogs.onDialogUtilsOkClick() {
                                        @Override
                                        public void onOKClick() {
                                            setNewProfile();
                                        }
                                    },
                                    new MultiDialogs.onDialogUtilsCancelClick() {
                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                        else {
                            MultiDialogs.makeDialog(
                                    getContext(),
                                    getContext().getString(R.string.aploma),
                                    getContext().getString(R.string.profile_is_activated),
                                    getContext().getString(R.string.ok),
                                    getContext().getString(R.string.cancel),
                                    2,
                                    new MultiDialogs.onDialogUtilsOkClick() {
                                        @Override
                                        public void onOKClick() {

                                        }
                                    },
                                    new MultiDialogs.onDialogUtilsCancelClick() {
                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                        }
                    } else {
                        // The profile is unused, so the rename dialog opens.
                        editText();
                    }

                }
            }
        });

        // The button asks for confirmation before overwriting the profile's table.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveButtonProcess();
            }
        });

        return v;
    }

    /**
     * These replace the fields with fresh lists read from the database on each call.
     */
    private void getTimeTableList() {
        timeDataItemList = databaseHandler.getAllTimeData();
    }

    private void getPlaceTableList() {
        placeItemDataList = databaseHandler.getAllPlaceData();
    }

    /**
     * Binds every view field from the inflated layout in v; v must be set before this runs.
     */
    public void initId() {
        recyclerViewForProfile = v.findViewById(R.id.recycler_for_profile_fragment);
        recyclerViewHorizontal = v.findViewById(R.id.recycler_for_profile_fragment_horizontal);
        imageEdit = v.findViewById(R.id.edit_image);
        linearEditProfile = v.findViewById(R.id.linear_for_edit);
        textProfileShow = v.findViewById(R.id.textview_profile_show);
        saveButton = v.findViewById(R.id.button_save);
        relSave = v.findViewById(R.id.relSave);
        progressbar = v.findViewById(R.id.progress_bar);
        progressBar2 = v.findViewById(R.id.progress_bar2);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Renames the displayed profile in the label, in the profileName row and in its package table,
     * so the name stays the same in all three places.
     */
    private void editText() {

        final String text = textProfileShow.getText().toString();
        // The current name is the preset input. The meaning of the two numeric arguments is
        // defined by the dialog library.
        MultiDialogs.makeInputDialog(
                getContext(),
                getContext().getString(R.string.edit_profile),
                "",
                text,
                2,
                15,
                new MultiDialogs.onDialogUtilsInputOkClick() {
                    @Override
                    public void onInputOKClick(String input) {
                        // Trimmed as the table name is, and refused when another profile holds it.
                        input = input.trim();
                        // Keeping the unchanged name is allowed: when the input equals the old
                        // text, the taken check never fires.
                        boolean taken = false;
                        for (int i = 0; i < profileTextList.size(); i++) {
                            if (!input.equals(text) && profileTextList.get(i).getProfileName().equals(input)) {
                                taken = true;
                            }
                        }
                        if (input.equals("")) {
                            Toast.makeText(getContext(), "Please input some text", Toast.LENGTH_SHORT).show();
                        } else if (taken) {
                            MultiDialogs.makeDialog(getContext(), getContext().getString(R.string.notice),
                                    getContext().getString(R.string.put_text_for_same_text), getContext().getString(R.string.ok),
                                    2, false, new MultiDialogs.onDialogUtilsButtonOneClick() {
                                        @Override
                                        public void onButtonOneClick() {

                                        }
                                    });
                        } else {
                            textProfileShow.setText(input);
                            currentProfile = textProfileShow.getText().toString();

                            // The label already has the active colour of the selected tile, so the
                            // renamed tile keeps that colour.
                            int color = textProfileShow.getCurrentTextColor();

                            // The name row is matched by the old name, as the table's rename below is.
                            databaseHandler.getWritableDatabase().execSQL("UPDATE profileName SET profile = ? WHERE profile = ?", new Object[]{currentProfile, text});

                            // The tiles are reloaded from the database after the update, so the
                            // new name is in the list before it is coloured.
                            profileTextList = databaseHandler.getProfileName();

                            // Only the tile with the new name stays active. Every other tile gets
                            // its inactive colour by position, and j stays below six because at
                            // most five profiles exist.
                            for (int j = 0; j < profileTextList.size(); j++) {
                                if (profileTextList.get(j).getProfileName().equals(currentProfile)) {
                                    profileTextList.get(j).setColorDark(color);
                                } else {
                                    profileTextList.get(j).setColorDark(deactiveColor[j]);
                                }
                            }

                            // The "create new" tile is appended last while there is room for a
                            // profile, as after creating one.
                            if (profileTextList.size() < 5)
                                profileTextList.add(new ProfileListName(getContext().getString(R.string.create_new), getContext().getResources().getColor(R.color.create_new_profile_active)));
                            // A new adapter is built because profileTextList is now a different
                            // list object than the one the old adapter held.
                            recyclerHorizontalAdapter = new RecyclerHorizontalAdapter(getActivity(), profileTextList, ProfileFragments.this, listTemp);
                            recyclerViewHorizontal.setAdapter(recyclerHorizontalAdapter);
                            recyclerHorizontalAdapter.notifyDataSetChanged();
                            // The profile's table is renamed with it, so its apps stay. A name that
                            // another table holds fails and is only logged.
                            db = databaseHandler.getWritableDatabase();
                            try {
                                db.execSQL("ALTER TABLE " + quoteIdentifier(text.trim()) + " RENAME TO " + quoteIdentifier(currentProfile.trim()));
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            // The handle is closed here; later writers open a new one through the
                            // handler.
                            db.close();

                        }
                    }
                },
                new MultiDialogs.onDialogUtilsCancelClick() {
                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Replaces the stored apps of currentProfile with listTemp after the user confirms.
     */
    public void saveButtonProcess() {

        MultiDialogs.makeDialog(
                getContext(),
                getContext().getString(R.string.save_profile),
                getContext().getString(R.string.dialog_for_save_application),
                2,
                new MultiDialogs.onDialogUtilsOkClick() {
                    @Override
                    public void onOKClick() {
                        // IS_CHECK_FOR_CHANGES_PRESS_BUTTON is true while the rewrite runs;
                        // afterwards it and the pending-click flag are both cleared, marking
                        // nothing unsaved.
                        prefs.edit().putBoolean(Constants.IS_CHECK_FOR_CHANGES_PRESS_BUTTON, true).commit();
                        db = databaseHandler.getWritableDatabase();
                        // Emptying the table first makes the save a full replacement rather than
                        // an append. When currentProfile is null or has no table, nothing is
                        // deleted.
                        if (currentProfile != null) {
                            if (isTableExists(db, currentProfile)) {
                                db.execSQL("delete from " + quoteIdentifier(currentProfile));
                            }
                        }

                        // Each checked app is handed to addPackageName for the profile's table; an
                        // empty listTemp leaves the table empty.
                        for (int i = 0; i < listTemp.size(); i++) {
                            databaseHandler.addPackageName(currentProfile, listTemp.get(i));
                        }

                        prefs.edit().putBoolean(Constants.IS_CHECK_FOR_CHANGES_CLICK_ITEM, false).commit();
                        prefs.edit().putBoolean(Constants.IS_CHECK_FOR_CHANGES_PRESS_BUTTON, false).commit();
                    }
                },
                new MultiDialogs.onDialogUtilsCancelClick() {
                    @Override
                    public void onCancelClick() {

                    }
                }
        );
    }

    /**
     * Makes an empty package table named after the label, emptying an existing table of that name
     * instead of creating a second one.
     */
    private void createTable() {
        tableName = textProfileShow.getText().toString().trim();
        db = databaseHandler.getWritableDatabase();
        // The table name is quoted and the column name comes from the packageName field, so a
        // profile name with spaces still forms valid SQL.
        String sql = "CREATE TABLE " + quoteIdentifier(tableName) + " (" + packageName + " text not null );";
        try {
            // Errors from the create or delete are logged and not rethrown, so callers must check
            // for the table themselves, as setNewProfile does.
            if (isTableExists(db, tableName)) {
                db.execSQL("delete from " + quoteIdentifier(tableName));
            } else {
                db.execSQL(sql);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, which makes it a single
     * SQLite identifier. Example: the name my "x" becomes "my ""x""".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Unchecks every app and clears the pending selection, then rebinds the list so the checkboxes
     * redraw.
     */
    public void doUnlockList() {
        for (int i = 0; i < listCustom.size(); i++) {
            listCustom.get(i).setCheckStatus(false);
        }
        listTemp.clear();
        recyclerViewForProfile.setAdapter(new RecyclerProfileAdapter(getActivity(), ProfileFragments.this, listCustom, listTemp));
    }

    /**
     * Rebuilds listTemp from the checked items of the list that the adapter passes in, then
     * rebinds the adapter to that list with the same listTemp object.
     */
    @Override
    public void setData(List<ListItem> list) {
        listTemp.clear();
        for (ListItem listItem : list) {
            if (listItem.isCheckStatus()) {
                listTemp.add(listItem);
            }
        }
        recyclerViewForProfile.setAdapter(new RecyclerProfileAdapter(getActivity(), ProfileFragments.this, list, listTemp));
    }

    @Override
    public void setEditText(String text) {
        textProfileShow.setText(text);
    }

    /**
     * Changes only which table a save targets; the label is set separately through setEditText.
     */
    @Override
    public void setEditTextForUpdation(String text) {
        currentProfile = text;
    }

    /**
     * Returns false for a null name or a null or closed handle, without querying. Otherwise it
     * counts the rows of sqlite_master of type table with that exact name; for example, "AllLock"
     * gives 1 once it is created and 0 before.
     */
    boolean isTableExists(SQLiteDatabase db, String tableName) {
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * Checks every app on screen. listTemp is left unchanged; it is refilled when the adapter next
     * calls setData.
     */
    @Override
    public void allLockList() {
        for (int i = 0; i < listCustom.size(); i++) {
            listCustom.get(i).setCheckStatus(true);
        }
        recyclerViewForProfile.setAdapter(new RecyclerProfileAdapter(getActivity(), ProfileFragments.this, listCustom, listTemp));
    }

    /**
     * Asks for a name and, if it is non-empty and unused, creates the profile's table and its
     * profileName row, then makes it the current profile with no apps checked.
     */
    @Override
    public void setNewProfile() {


        MultiDialogs.makeInputDialog(
                getContext(),
                getContext().getString(R.string.create_profile),
                getContext().getString(R.string.create_new),
                getContext().getString(R.string.ok),
                getContext().getString(R.string.cancel),
                2,
                15,
                new MultiDialogs.onDialogUtilsInputOkClick() {
                    @Override
                    public void onInputOKClick(String input) {
                        // Trimmed as createTable trims the table name, so the check below sees it.
                        input = input.trim();
                        if (input.equals("")) {
                            MultiDialogs.makeDialog(
                                    getContext(),
                                    getContext().getString(R.string.notice),
                                    getContext().getString(R.string.put_text),
                                    getContext().getString(R.string.ok),
                                    2,
                                    false, new MultiDialogs.onDialogUtilsButtonOneClick() {
                                        @Override
                                        public void onButtonOneClick() {

                                        }
                                    }
                            );

                        } else {

                            // Duplicates are compared against the tiles shown, including the
                            // "create new" tile's label.
                            boolean taken = false;
                            for (int i = 0; i < profileTextList.size(); i++) {
                                if ((profileTextList.get(i).getProfileName().equals(input))) {
                                    taken = true;
                                }
                            }

                            if (taken) {
                                MultiDialogs.makeDialog(
                                        getContext(),
                                        getContext().getString(R.string.notice),
                                        getContext().getString(R.string.put_text_for_same_text),
                                        getContext().getString(R.string.ok),
                                        2,
                                        false, new MultiDialogs.onDialogUtilsButtonOneClick() {
                                            @Override
                                            public void onButtonOneClick() {

                                            }
                                        }
                                );
                            } else {

                                // The loop ends at the position the new profile will take, which
                                // is the current place of the "create new" tile, so only its last
                                // pass counts. Example: with the two defaults and the tile, the
                                // size is 3, so only i = 1 runs, giving the first lock icon and
                                // colour activateColor[2]. When the list has two or fewer entries,
                                // the loop does not run and the colour stays 0.
                                int color = 0;
                                textProfileShow.setText(input);
                                for (int i = 1; i < profileTextList.size() - 1; i++) {
                                    imageEdit.setImageResource(editDrawableProfile[i - 1]);
                                    textProfileShow.setTextColor(getContext().getResources().getColor(editColorProfile[i - 1]));
                                    color = activateColor[i + 1];
                                }

                                // currentProfile is set before createTable, which reads the same
                                // label text, so the table and the saved name agree.
                                currentProfile = textProfileShow.getText().toString();
                                createTable();
                                // createTable closed the handle, so it is reopened before the
                                // existence check.
                                db = databaseHandler.getWritableDatabase();
                                // The name is recorded only if the table was really created,
                                // because createTable swallows SQL errors.
                                if (isTableExists(db, currentProfile)) {
                                    databaseHandler.addProfileName(currentProfile, color);
                                }
                                // A new profile is editable and starts unsaved, so the edit icon
                                // and the save controls are shown.
                                imageEdit.setVisibility(View.VISIBLE);
                                saveButton.setVisibility(View.VISIBLE);
                                relSave.setVisibility(View.VISIBLE);
                                // The new profile starts with nothing checked.
                                doUnlockList();


                                profileTextList = databaseHandler.getProfileName();

                                // Every tile except the last, which is the newly added profile and
                                // keeps the colour read from the database, is set to its inactive
                                // colour.
                                for (int i = 0; i < profileTextList.size() - 1; i++) {
                                    profileTextList.get(i).setColorDark(deactiveColor[i]);
                                }

                                // Reaching five profiles hides the "create new" tile and sets
                                // IS_CONTAINER_FULL, which switches the edit dialog and
                                // resetAdapter to their full-container branches.
                                if (profileTextList.size() < 5)
                                    profileTextList.add(new ProfileListName(getContext().getString(R.string.create_new), activateColor[activateColor.length - 1]));

                                else
                                    prefs.edit().putBoolean(Constants.IS_CONTAINER_FULL, true).commit();

                                recyclerHorizontalAdapter = new RecyclerHorizontalAdapter(getContext(), profileTextList, ProfileFragments.this, listTemp);
                                recyclerViewHorizontal.setAdapter(recyclerHorizontalAdapter);
                            }
                        }
                    }
                },
                new MultiDialogs.onDialogUtilsCancelClick() {
                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * These toggle the save button and its container together, so they are always hidden or shown
     * as a pair.
     */
    @Override
    public void hideSaveButton() {
        saveButton.setVisibility(View.GONE);
        relSave.setVisibility(View.GONE);
    }

    @Override
    public void showSaveButton() {
        saveButton.setVisibility(View.VISIBLE);
        relSave.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEditImage() {
        imageEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEditImage() {
        imageEdit.setVisibility(View.GONE);
    }

    /**
     * Returns the label text, which is the name of the profile on screen.
     */
    @Override
    public String getEditTextFromTextView() {
        return textProfileShow.getText().toString();
    }

    /**
     * Writes without a dialog and without the change flags, and clears listTemp afterwards, so the
     * next profile starts with no pending selection.
     */
    @Override
    public void saveData() {
        // Replaces currentProfile's rows with the pending selection, as saveButtonProcess does.
        db = databaseHandler.getWritableDatabase();
        if (isTableExists(db, currentProfile)) {
            db.execSQL("delete from " + quoteIdentifier(currentProfile));
        }
        for (int i = 0; i < listTemp.size(); i++) {
            databaseHandler.addPackageName(currentProfile, listTemp.get(i));
            // Logs the whole pending list on each pass.
            Log.d("CheckList", "" + listTemp);
        }
        listTemp.clear();
    }

    /**
     * Highlights the tapped tile and sets the label colour and edit icon to match it. The other
     * tiles are greyed, except the "create new" tile, which keeps its active colour.
     */
    @Override
    public void resetAdapter(int position, String str) {
        // While the container is not full, the last entry is the "create new" tile, so the loop
        // stops before it. When it is full, every entry is a profile and all of them are visited.
        boolean checkContainer = prefs.getBoolean(Constants.IS_CONTAINER_FULL, false);
        if (!checkContainer) {
            for (int i = 0; i < profileTextList.size() - 1; i++) {
                if (position == i) {
                    profileTextList.get(i).setColorDark(activateColor[i]);
                    // The defaults at positions 0 and 1 have no edit icon. Other positions map to
                    // the icon arrays at i minus 2; for example, position 4 uses
                    // editDrawableProfile[2].
                    if (position != 0 && position != 1) {
                        imageEdit.setImageResource(editDrawableProfile[i - 2]);
                    }
                    textProfileShow.setTextColor(activateColor[i]);

                } else {
                    if (profileTextList.get(i).getProfileName().equals(getContext().getString(R.string.create_new))) {
                        profileTextList.get(i).setColorDark(activateColor[activateColor.length - 1]);
                    } else {
                        profileTextList.get(i).setColorDark(deactiveColor[i]);
                    }
                }
            }
        } else {
            for (int i = 0; i < profileTextList.size(); i++) {
                if (position == i) {
                    profileTextList.get(i).setColorDark(activateColor[i]);
                    if (position != 0 && position != 1) {
                        imageEdit.setImageResource(editDrawableProfile[i - 2]);
                    }
                    textProfileShow.setTextColor(activateColor[i]);
                } else {

                    if (profileTextList.get(i).getProfileName().equals(getContext().getString(R.string.create_new))) {
                        profileTextList.get(i).setColorDark(activateColor[activateColor.length - 1]);
                    } else {
                        profileTextList.get(i).setColorDark(deactiveColor[i]);
                    }
                }
            }

        }
        // The adapter must already be set by ProfileAsync or a later rebuild, and it must hold
        // profileTextList itself for these colour changes to show.
        recyclerHorizontalAdapter.notifyDataSetChanged();
    }

    /**
     * Stops both loads so that their callbacks do not touch views after the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        packageListAsync.cancel(true);
        profileAsync.cancel(true);
    }

    /**
     * Builds the UnLockAll table with every app unchecked and the AllLock table with every app
     * checked, then records both names. It returns true once it gets past the loops, because SQL
     * errors on create or delete are caught and logged.
     */
    private boolean addDefaultProfiles() {
        // Refreshes listCustom from the cached package JSON, so both tables get the full app list
        // even though this runs on another thread.
        getPackageList();

        db = databaseHandler.getWritableDatabase();

        // Index 0 (UnLockAll) is handled before index 1 (AllLock). Each branch closes the handle
        // in finally, which is why the AllLock branch reopens it first.
        for (int i = 0; i < defaultProfile.length; i++) {

            if (i == 1) {

                try {
                    db = databaseHandler.getWritableDatabase();
                    String sql = "CREATE TABLE AllLock (" + packageName + " text not null );";
                    if (isTableExists(db, "AllLock")) {
                        db.execSQL("delete from AllLock");
                    } else {
                        db.execSQL(sql);
                    }
                } catch (Exception e) {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                    Log.d("checkPackage", "" + e.getMessage());
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }

                // This sets the check flag on the shared listCustom items, so after the loop every
                // app is left checked.
                for (int j = 0; j < listCustom.size(); j++) {
                    listCustom.get(j).setCheckStatus(true);
                    databaseHandler.addPackageName("AllLock", listCustom.get(j));
                }

            } else if (i == 0) {

                // This branch uses the handle opened before the loop, which no earlier step has
                // closed.
                try {
                    String sql = "CREATE TABLE UnLockAll (" + packageName + " text not null );";
                    if (isTableExists(db, "UnLockAll")) {
                        db.execSQL("delete from UnLockAll");
                    } else {
                        db.execSQL(sql);
                    }
                } catch (Exception e) {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                    Log.d("checkPackage", "" + e.getMessage());
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }

                for (int j = 0; j < listCustom.size(); j++) {
                    listCustom.get(j).setCheckStatus(false);
                    databaseHandler.addPackageName("UnLockAll", listCustom.get(j));
                }
            }
        }


        // The names are recorded after both tables, with the first two active colours, in the
        // order of defaultProfile.
        for (int i = 0; i < defaultProfile.length; i++) {
            databaseHandler.addProfileName(defaultProfile[i], activateColor[i]);
        }
        return true;

    }

    /**
     * Runs the default-table build off the main thread and, on success, sets the flag that keeps
     * onCreateView from running it again.
     */
    class DefaultProfilesAsync extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            return addDefaultProfiles();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                prefs.edit().putBoolean(Constants.IS_CHECK_FOR_SAVE_LOCK_DATA, true).commit();
            }
        }
    }

    /**
     * Replaces listCustom with the list decoded from the cached JSON, decoding Uri fields through
     * UriDeserializer. It does nothing when prefs is null or the key is missing, and it keeps the
     * old list when the stored string is empty.
     */
    public void getPackageList() {
        if (prefs != null) {
            if (prefs.contains(Constants.LIST_PACKAGE)) {
                String json = prefs.getString(Constants.LIST_PACKAGE, null);
                if (!json.isEmpty()) {
                    Type type = new TypeToken<List<ListItem>>() {
                    }.getType();
                    gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriDeserializer()).create();
                    listCustom = gson.fromJson(json, type);
                }

                // Removes the first entry for this app's own package, so the app never appears in
                // its own lists.
                for (int i = 0; i < listCustom.size(); i++) {
                    if (listCustom.get(i).getPackage_advanced().equals("com.lornera.aploma")) {
                        listCustom.remove(i);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Reloads the tiles from the database and adds the "create new" tile if there is room. The
     * colours are applied and the adapter is rebuilt only while the fragment is attached.
     */
    public void updateProfileList() {
        profileTextList = databaseHandler.getProfileName();

        if (profileTextList.size() < 5)
            profileTextList.add(new ProfileListName(getContext().getString(R.string.create_new), getContext().getResources().getColor(R.color.create_new_profile_active)));


        if (getActivity() != null) {

            // UnLockAll gets its active colour, so it shows as selected. AllLock and user profiles
            // get their inactive colour by position, and the "create new" tile gets its fixed
            // colour.
            for (int i = 0; i < profileTextList.size(); i++) {
                if (profileTextList.get(i).getProfileName().equals("AllLock")) {
                    profileTextList.get(i).setColorDark(deactiveColor[i]);
                } else if (profileTextList.get(i).getProfileName().equals(getContext().getString(R.string.create_new))) {
                    profileTextList.get(i).setColorDark(activateColor[activateColor.length - 1]);
                } else if (profileTextList.get(i).getProfileName().equals("UnLockAll")) {
                    profileTextList.get(i).setColorDark(activateColor[i]);
                } else {
                    profileTextList.get(i).setColorDark(deactiveColor[i]);
                }
            }
            recyclerHorizontalAdapter = new RecyclerHorizontalAdapter(getActivity(), profileTextList, ProfileFragments.this, listTemp);
            recyclerViewHorizontal.setAdapter(recyclerHorizontalAdapter);

        }
    }

    /**
     * Loads the profile tiles off the main thread and binds them to the horizontal list, showing
     * progressbar while it works.
     */
    public class ProfileAsync extends AsyncTask<Void, Void, List<ProfileListName>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressbar != null) {
                progressbar.setVisibility(View.VISIBLE);

            }
        }

        /**
         * Runs off the main thread. The context is read once, for string and color resources; it is
         * null once the fragment is detached, and onPostExecute then builds no tiles.
         */
        @Override
        protected List<ProfileListName> doInBackground(Void... voids) {
            if (profileTextList.size() > 0) {
                profileTextList.clear();
            }
            profileTextList = databaseHandler.getProfileName();

            Context context = getContext();
            if (context != null && profileTextList.size() < 5)
                profileTextList.add(new ProfileListName(context.getString(R.string.create_new), context.getResources().getColor(R.color.create_new_profile_active)));

            return profileTextList;

        }

        /**
         * profileGet is the profileTextList object returned by doInBackground, so the field and
         * the adapter share one list and resetAdapter's updates show.
         */
        @Override
        protected void onPostExecute(List<ProfileListName> profileGet) {
            progressbar.setVisibility(View.GONE);
            // The tiles are coloured the same way as in updateProfileList: UnLockAll is active and
            // the others are inactive by position.
            if (getActivity() != null) {

                for (int i = 0; i < profileGet.size(); i++) {
                    if (profileGet.get(i).getProfileName().equals("AllLock")) {
                        profileGet.get(i).setColorDark(deactiveColor[i]);
                    } else if (profileGet.get(i).getProfileName().equals(getContext().getString(R.string.create_new))) {
                        profileGet.get(i).setColorDark(activateColor[activateColor.length - 1]);
                    } else if (profileGet.get(i).getProfileName().equals("UnLockAll")) {
                        profileGet.get(i).setColorDark(activateColor[i]);
                    } else {
                        profileGet.get(i).setColorDark(deactiveColor[i]);
                    }
                }

                recyclerHorizontalAdapter = new RecyclerHorizontalAdapter(getActivity(), profileGet, ProfileFragments.this, listTemp);
                recyclerViewHorizontal.setAdapter(recyclerHorizontalAdapter);
            }
        }
    }

    /**
     * Loads the app list, from the cached JSON when it exists, otherwise by scanning the installed
     * packages, and binds it to the vertical list.
     */
    public class PackageListAsync extends AsyncTask<Void, Void, List<ListItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar2.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<ListItem> doInBackground(Void... voids) {
            // A missing key means a first run: the packages are scanned once, and the list is
            // stored as JSON with Uri fields encoded by UriSerializer, so later runs only decode
            // it. An empty stored string leaves listCustom unchanged.
            if (prefs.contains(Constants.LIST_PACKAGE)) {
                String json = prefs.getString(Constants.LIST_PACKAGE, null);
                if (!json.isEmpty()) {
                    Type type = new TypeToken<List<ListItem>>() {
                    }.getType();
                    gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriDeserializer()).create();
                    listCustom = gson.fromJson(json, type);
                }
            } else {
                listCustom = new GetIconLabel(getActivity()).getInstalledPackages();
                gson = new GsonBuilder()
                        .registerTypeAdapter(Uri.class, new UriSerializer()).create();
                SharedPreferences.Editor editor = prefs.edit();
                String json = gson.toJson(listCustom);
                editor.putString(Constants.LIST_PACKAGE, json);
                editor.commit();
            }
            // Removes the first entry for this app's own package, as getPackageList does.
            for (int i = 0; i < listCustom.size(); i++) {
                if (listCustom.get(i).getPackage_advanced().equals("com.lornera.aploma")) {

                    listCustom.remove(i);
                    break;
                }
            }

            return listCustom;
        }

        @Override
        protected void onPostExecute(List<ListItem> listGet) {
            progressBar2.setVisibility(View.GONE);
            // No profile is selected at this point, so the edit icon and the save controls start
            // hidden.
            imageEdit.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            relSave.setVisibility(View.GONE);
            if (getActivity() != null) {
                // A divider is added each time this task finishes, and this happens once per
                // created view.
                recyclerViewForProfile.addItemDecoration(new DividerItemDecoration(getActivity()));
                recyclerViewForProfile.setAdapter(new RecyclerProfileAdapter(getActivity(), ProfileFragments.this, listGet, listTemp));
            }
        }
    }
}
