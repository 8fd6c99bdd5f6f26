/*
 * Shows a horizontal row of profile entries, each an icon and a label tinted with that profile's
 * dark colour, and turns taps and long presses on the icon into calls on the hosting fragment
 * through FragmentInterface. A tap loads the app list saved as JSON in shared preferences, marks
 * the apps the database stores for the chosen profile, and passes that list, the title and button
 * visibility to the fragment. When the two change flags in preferences differ, a dialog first
 * offers to save. A long press deletes a user profile from the shared list and the database unless
 * a time or place rule refers to it, then falls back to the unlock-all profile. The stored names
 * AllLock and UnLockAll are shown as localised strings and mapped back before any lookup.
 */
package com.lornera.aploma.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dialoglib.MultiDialogs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lornera.aploma.DatabasePackage.DataBaseHandler;
import com.lornera.aploma.Fragments.ProfileFragments;
import com.lornera.aploma.Fragments.placetableui.PlaceItemData;
import com.lornera.aploma.Fragments.timetableui.TimeDataItem;
import com.lornera.aploma.ListItem;
import com.lornera.aploma.ProfileListName;
import com.lornera.aploma.R;
import com.lornera.aploma.UriDeserializer;
import com.lornera.aploma.helper.FragmentInterface;
import com.lornera.aploma.utils.Constants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecyclerHorizontalAdapter extends RecyclerView.Adapter<RecyclerHorizontalAdapter.MyViewHolder> {
    /**
     * Replaced in getListPack by an instance with a Uri deserializer registered, so this default
     * instance is only used until the first load.
     */
    Gson gson = new Gson();
    /**
     * App list last loaded from preferences; getAllPackage marks items in place and returns this
     * same object, so the list handed to setData is this field's list.
     */
    private List<ListItem> listpack = new ArrayList<ListItem>();
    /**
     * Holds the database rows for the most recent getAllPackage call; it is swapped for the
     * database result on each call.
     */
    private List<ListItem> packageList = new ArrayList<>();
    /**
     * Entries shown by the row; the position given to onBindViewHolder indexes into it, and
     * deletion removes from it.
     */
    private List<ProfileListName> profileList = new ArrayList<>();
    /**
     * Filled from the database on each long press and read only by the in-use check.
     */
    private List<TimeDataItem> timeDataItems = new ArrayList<>();
    private List<PlaceItemData> placeItemDatas = new ArrayList<>();
    FragmentInterface fragmentInterface;
    private Context context;
    private int clickPos;
    private SharedPreferences prefs;
    /**
     * Shared by all listeners: set from the touched label, then rewritten to AllLock or UnLockAll
     * before database lookups, and read by the delete callback when it fires.
     */
    private String selectedProfile;
    private DataBaseHandler databaseHandler;


    /**
     * profileList is used directly, not copied, so removals and additions made on deletion change
     * the caller's list too.
     */
    public RecyclerHorizontalAdapter(Context context, List<ProfileListName> profileList, ProfileFragments fragmentInterface, List<ListItem> listpack) {
        this.profileList = profileList;
        this.context = context;
        this.fragmentInterface = fragmentInterface;
        // Each adapter opens its own handler; every profile, package, time and place lookup below
        // goes through it.
        databaseHandler = new DataBaseHandler(context);
        // The change-tracking flags and the saved package list are read from these preferences.
        this.prefs = context.getSharedPreferences(Constants.APP_SETTING, Context.MODE_PRIVATE);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.set_profile, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Label and icon share the profile's dark colour, so each entry keeps its own tint.
        holder.textSetProfile.setTextColor(profileList.get(position).getColorDark());
        holder.imgProfile.setColorFilter(profileList.get(position).getColorDark());
        // Showing the localised text for the two stored keys matters later: the click handlers
        // read the label back and compare it with those same localised strings to recognise them.
        if (profileList.get(position).getProfileName().equals("AllLock")) {
            holder.textSetProfile.setText(context.getString(R.string.all_lock));
        } else if (profileList.get(position).getProfileName().equals("UnLockAll")) {
            holder.textSetProfile.setText(context.getString(R.string.unlock_all));
        } else {
            holder.textSetProfile.setText(profileList.get(position).getProfileName());
        }
        //Setting divider for All-Locks/Unlock-All/Create-New
        if (position == 1) {
            holder.view_for_divider.setVisibility(View.VISIBLE);
        } else if (profileList.get(position).getProfileName().equals(context.getString(R.string.create_new))) {

            holder.view_for_divider.setVisibility(View.GONE);
        } else if (profileList.get(position).getProfileName().equals(context.getString(R.string.unlock_all))) {
            holder.view_for_divider.setVisibility(View.GONE);
        } else {
            holder.view_for_divider.setVisibility(View.GONE);
        }
        holder.imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickPos = position;
                // Both flags default to false. Equal values switch profiles directly; differing
                // values send the tap through the save prompt below.
                boolean clickItem = prefs.getBoolean(Constants.IS_CHECK_FOR_CHANGES_CLICK_ITEM, false);
                boolean clickSaveButton = prefs.getBoolean(Constants.IS_CHECK_FOR_CHANGES_PRESS_BUTTON, false);
                if (clickItem != clickSaveButton) {
                    // OK calls saveData before switching, Cancel switches without saving; both
                    // reset both flags to false so the next tap switches directly.
                    MultiDialogs.makeDialog(context, context.getString(R.string.save_profile), context.getString(R.string.dialog_text_for_save_chang), 2, new MultiDialogs.onDialogUtilsOkClick() {
                        @Override
                        public void onOKClick() {
                            // The profile is taken from the label text, not from profileList, so
                            // the comparisons below use the displayed, localised name.
                            selectedProfile = holder.textSetProfile.getText().toString();
                            fragmentInterface.saveData();
                            prefs.edit().putBoolean(Constants.IS_CHECK_FOR_CHANGES_CLICK_ITEM, false).commit();
                            prefs.edit().putBoolean(Constants.IS_CHECK_FOR_CHANGES_PRESS_BUTTON, false).commit();
                            // Create-new is matched after trim(), while all-lock is matched
                            // without it.
                            if (selectedProfile.trim().equals(context.getString(R.string.create_new))) {
                                fragmentInterface.setNewProfile();
                            } else {
                                // Reloading gives fresh items from the saved JSON; getAllPackage
                                // only ever sets checkStatus to true, so without the reload marks
                                // from the previously shown profile would stay set.
                                getListPack();
                                if (selectedProfile.equals(context.getString(R.string.all_lock))) {
                                    // The database and resetAdapter use the stored key, so the
                                    // localised label is swapped back before the lookup.
                                    selectedProfile = "AllLock";
                                    listpack = getAllPackage(selectedProfile);
                                    fragmentInterface.resetAdapter(position, selectedProfile);
                                    fragmentInterface.setData(listpack);
                                    // The two built-in profiles hide the save button and edit
                                    // image; only user profiles show them.
                                    fragmentInterface.hideSaveButton();
                                    fragmentInterface.hideEditImage();
                                    fragmentInterface.setEditText(context.getString(R.string.all_lock));
                                } else if (selectedProfile.trim().equals(context.getString(R.string.unlock_all))) {
                                    getListPack();
                                    selectedProfile = "UnLockAll";
                                    listpack = getAllPackage(selectedProfile);
                                    fragmentInterface.resetAdapter(position, selectedProfile);
                                    fragmentInterface.setData(listpack);
                                    fragmentInterface.hideSaveButton();
                                    fragmentInterface.hideEditImage();
                                    fragmentInterface.setEditText(context.getString(R.string.unlock_all));
                                } else {
                                    // For a user profile the label already equals the stored name,
                                    // as onBindViewHolder shows it unchanged, so it is used
                                    // directly for the lookup.
                                    listpack = getAllPackage(selectedProfile);
                                    fragmentInterface.resetAdapter(position, selectedProfile);
                                    fragmentInterface.showSaveButton();
                                    fragmentInterface.showEditImage();
                                    fragmentInterface.setEditText(selectedProfile);
                                    fragmentInterface.setData(listpack);
                                    // The same name is passed for the update field, in addition to
                                    // the title set above.
                                    fragmentInterface.setEditTextForUpdation(selectedProfile);
                                }

                            }
                        }
                    }, new MultiDialogs.onDialogUtilsCancelClick() {
                        @Override
                        public void onCancelClick() {
                            selectedProfile = holder.textSetProfile.getText().toString();
                            prefs.edit().putBoolean(Constants.IS_CHECK_FOR_CHANGES_CLICK_ITEM, false).commit();
                            prefs.edit().putBoolean(Constants.IS_CHECK_FOR_CHANGES_PRESS_BUTTON, false).commit();
                            if (selectedProfile.trim().equals(context.getString(R.string.create_new))) {
                                fragmentInterface.setNewProfile();
                            } else {
                                getListPack();
                                // Reads the same label again, so selectedProfile is unchanged from
                                // the read above.
                                selectedProfile = holder.textSetProfile.getText().toString();
                                if (selectedProfile.equals(context.getString(R.string.all_lock))) {
                                    selectedProfile = "AllLock";
                                    listpack = getAllPackage(selectedProfile);
                                    fragmentInterface.resetAdapter(position, selectedProfile);
                                    fragmentInterface.setData(listpack);
                                    fragmentInterface.hideSaveButton();
                                    fragmentInterface.hideEditImage();
                                    fragmentInterface.setEditText(context.getString(R.string.all_lock));
                                } else if (selectedProfile.equals(context.getString(R.string.unlock_all))) {
                                    selectedProfile = "UnLockAll";
                                    listpack = getAllPackage(selectedProfile);
                                    fragmentInterface.resetAdapter(position, selectedProfile);
                                    fragmentInterface.setData(listpack);
                                    fragmentInterface.hideSaveButton();
                                    fragmentInterface.hideEditImage();
                                    fragmentInterface.setEditText(context.getString(R.string.unlock_all));
                                } else {
                                    listpack = getAllPackage(selectedProfile);
                                    fragmentInterface.resetAdapter(position, selectedProfile);
                                    fragmentInterface.showSaveButton();
                                    fragmentInterface.showEditImage();
                                    fragmentInterface.setEditText(selectedProfile);
                                    fragmentInterface.setData(listpack);
                                    fragmentInterface.setEditTextForUpdation(selectedProfile);
                                }

                            }
                        }
                    });
                } else {
                    // Without pending changes the list is reloaded first, even when the tap turns
                    // out to be create-new, and create-new is checked only after the two built-in
                    // names.
                    getListPack();
                    selectedProfile = holder.textSetProfile.getText().toString();
                    if (selectedProfile.equals(context.getString(R.string.all_lock))) {
                        selectedProfile = "AllLock";
                        listpack = getAllPackage(selectedProfile);
                        fragmentInterface.resetAdapter(position, selectedProfile);
                        fragmentInterface.setData(listpack);
                        fragmentInterface.hideSaveButton();
                        fragmentInterface.hideEditImage();
                        fragmentInterface.setEditText(context.getString(R.string.all_lock));
                    } else if (selectedProfile.equals(context.getString(R.string.unlock_all))) {
                        selectedProfile = "UnLockAll";
                        listpack = getAllPackage(selectedProfile);
                        fragmentInterface.resetAdapter(position, selectedProfile);
                        fragmentInterface.setData(listpack);
                        fragmentInterface.hideSaveButton();
                        fragmentInterface.hideEditImage();
                        fragmentInterface.setEditText(context.getString(R.string.unlock_all));
                    } else if (selectedProfile.trim().equals(context.getString(R.string.create_new))) {
                        fragmentInterface.setNewProfile();
                    } else {
                        listpack = getAllPackage(selectedProfile);
                        fragmentInterface.resetAdapter(position, selectedProfile);
                        fragmentInterface.showSaveButton();
                        fragmentInterface.showEditImage();
                        fragmentInterface.setEditText(selectedProfile);
                        fragmentInterface.setData(listpack);
                        fragmentInterface.setEditTextForUpdation(selectedProfile);
                    }
                }
            }
        });
        holder.imgProfile.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // The three built-in entries are never deleted; they fall through to the notice
                // dialog in the final else branch.
                selectedProfile = holder.textSetProfile.getText().toString();
                if (!selectedProfile.equals(context.getString(R.string.all_lock)) && !selectedProfile.equals(context.getString(R.string.create_new)) && !selectedProfile.equals(context.getString(R.string.unlock_all))) {
                    // A profile used by a time or place rule cannot be deleted
                    boolean profileInUse = false;

                    // Time, place and package data are fetched fresh on each long press, so a rule
                    // added since the last press is seen.
                    getPlaceList();
                    getTimeList();
                    getListPack();

                    // A null result skips that check, leaving profileInUse as it was.
                    if (timeDataItems != null) {
                        for (int j = 0; j < timeDataItems.size(); j++) {

                            // Time rules are matched on the string form of their profile value.
                            // The loop keeps running after a match, but one match is enough to
                            // block deletion.
                            if (timeDataItems.get(j).getProfileTime().toString().equals(selectedProfile)) {
                                profileInUse = true;
                            }


                        }
                    }
                    if (placeItemDatas != null) {
                        for (int i = 0; i < placeItemDatas.size(); i++) {
                            // Calling equals on selectedProfile keeps a null near or away
                            // connection from throwing; a match on either side marks the profile
                            // in use.
                            if (selectedProfile.equals(placeItemDatas.get(i).getNearConnection()) || selectedProfile.equals(placeItemDatas.get(i).getAwayConnection())) {
                                profileInUse = true;
                            }
                        }
                    }
                    if (profileInUse) {
                        // Both buttons of this notice do nothing, so the profile and its data stay
                        // untouched.
                        MultiDialogs.makeDialog(context, context.getString(R.string.notice), context.getString(R.string.profile_activated), context.getString(R.string.ok), context.getString(R.string.cancel), 2, new MultiDialogs.onDialogUtilsOkClick() {
                            @Override
                            public void onOKClick() {

                            }
                        }, new MultiDialogs.onDialogUtilsCancelClick() {
                            @Override
                            public void onCancelClick() {

                            }
                        });
                    } else {
                        MultiDialogs.makeDialog(context, context.getString(R.string.delete_profile), context.getString(R.string.dialog_for_delete_profile), 2, new MultiDialogs.onDialogUtilsOkClick() {
                            @Override
                            public void onOKClick() {
                                // Removes by the position captured when the row was bound, from
                                // the list the caller also holds.
                                profileList.remove(position);
                                // Package rows for the profile are deleted before the profile row
                                // itself; both use the name read at long press.
                                databaseHandler.deletePackageName(selectedProfile);
                                databaseHandler.deleteProfileName(selectedProfile);
                                ArrayList<Boolean> isCheckCreate = new ArrayList<Boolean>();
                                // The scan for a create-new entry runs only when fewer than five
                                // entries remain. For example, after removal [AllLock, UnLockAll,
                                // Work, Create new] has four entries, the scan finds Create new
                                // and nothing is added.
                                if (profileList.size() < 5) {
                                    for (int j = 0; j < profileList.size(); j++) {
                                        if (profileList.get(j).getProfileName().equals(context.getString(R.string.create_new))) {
                                            isCheckCreate.add(true);
                                        }
                                    }
                                }
                                // When the scan recorded no create-new entry, including when it
                                // did not run, the container-full flag is cleared and a create-new
                                // entry is appended in its active colour.
                                if (!isCheckCreate.contains(true)) {

                                    prefs.edit().putBoolean(Constants.IS_CONTAINER_FULL, false).commit();
                                    profileList.add(new ProfileListName(context.getString(R.string.create_new), context.getResources().getColor(R.color.create_new_profile_active)));

                                }
                                // After deletion the view falls back to the unlock-all profile,
                                // and resetAdapter receives position 0 rather than the deleted
                                // row's position.
                                selectedProfile = "UnLockAll";
                                // listpack was reloaded from preferences during the long press, so
                                // the marks come only from the unlock-all rows.
                                listpack = getAllPackage(selectedProfile);
                                fragmentInterface.resetAdapter(0, selectedProfile);
                                fragmentInterface.setData(listpack);
                                fragmentInterface.hideSaveButton();
                                fragmentInterface.hideEditImage();
                                fragmentInterface.setEditText(context.getString(R.string.unlock_all));
                            }
                        }, new MultiDialogs.onDialogUtilsCancelClick() {
                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }
                } else {
                    MultiDialogs.makeDialog(context, context.getString(R.string.notice), context.getString(R.string.delete_all__lock_profile), context.getString(R.string.ok), 2, false, new MultiDialogs.onDialogUtilsButtonOneClick() {
                        @Override
                        public void onButtonOneClick() {

                        }
                    });
                }

                // Returning true consumes the long press, so the tap listener does not also fire
                // for the same touch.
                return true;
            }
        });
    }


    /**
     * Loads the ListItem list saved as JSON under LIST_PACKAGE into listpack. When that preference
     * is missing or empty, listpack keeps its current contents (an empty list before the first
     * successful load).
     */
    private void getListPack() {
        String json = prefs.getString(Constants.LIST_PACKAGE, null);
        if (json != null && !json.isEmpty()) {
            Type type = new TypeToken<List<ListItem>>() {
            }.getType();
            // The Uri deserializer is registered so Uri values inside the saved items can be
            // rebuilt from JSON.
            gson = new GsonBuilder()
                    .registerTypeAdapter(Uri.class, new UriDeserializer())
                    .create();
            listpack = gson.fromJson(json, type);
        }
        // Leave this app's own package out of the list
        for (int i = 0; i < listpack.size(); i++) {
            // Only the first match is removed, because of the break; removing inside the loop is
            // safe only because iteration stops right after.
            if (listpack.get(i).getPackage_advanced().equals("com.lornera.aploma")) {
                listpack.remove(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per profile entry, including the built-in and create-new entries.
        return profileList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgProfile, badge;
        private TextView textSetProfile;
        private View view_for_divider;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused on each rebind.
            imgProfile = itemView.findViewById(R.id.imageProfile);
            textSetProfile = itemView.findViewById(R.id.textProfile);
            view_for_divider = itemView.findViewById(R.id.view_for_divider);


        }
    }

    /**
     * Marks each loaded app whose package id appears among the database rows for profileName,
     * comparing every app with every row. For example, apps [a, b, c] and rows [b] give b checked
     * while a and c keep their loaded status. Marks are only ever set to true, so callers reload
     * listpack first, and the returned list is listpack itself.
     */
    public List<ListItem> getAllPackage(String profileName) {
        // The old list is cleared before the field is pointed at the new database result.
        packageList.clear();
        packageList = databaseHandler.getPackageName(profileName);

        for (int i = 0; i < listpack.size(); i++) {
            for (int j = 0; j < packageList.size(); j++) {
                if (listpack.get(i).getPackage_advanced().equals(packageList.get(j).getPackage_advanced())) {
                    listpack.get(i).setCheckStatus(true);
                }
            }

        }
        return listpack;
    }

    private void getTimeList() {

        // Replaces the field with the database result; the in-use check reads it right after.
        timeDataItems = databaseHandler.getAllTimeData();
    }

    private void getPlaceList() {

        // Replaces the field with the database result; its near and away connections are compared
        // with the selected profile.
        placeItemDatas = databaseHandler.getAllPlaceData();
    }
}
