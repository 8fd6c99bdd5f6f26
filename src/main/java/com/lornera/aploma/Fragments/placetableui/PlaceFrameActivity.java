/*
 * Edits one saved place entry, a Wi-Fi network name with a near profile, an away profile, a label
 * and two colors, picked from the database list by the static index position. onCreate loads every
 * place row, fills the screen from the row at that index and wires listeners that change only the
 * in-memory copy. The user can pick an SSID from the configured networks, choose an existing
 * profile or create a new profile table for either side, and the submit button writes the row back
 * and returns result code 150. A screen-off broadcast finishes the activity, so any edit not yet
 * submitted is dropped.
 */
package com.lornera.aploma.Fragments.placetableui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dialoglib.MultiDialogs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lornera.aploma.DatabasePackage.DataBaseHandler;
import com.lornera.aploma.Fragments.timetableui.RecyclerNewProfileAdapter;
import com.lornera.aploma.ListItem;
import com.lornera.aploma.ProfileListName;
import com.lornera.aploma.R;
import com.lornera.aploma.UriDeserializer;
import com.lornera.aploma.utils.Constants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

/**
 * Screen for one place row; setPosition must be called before it starts, since the row index is
 * held statically rather than passed in the Intent.
 */
public class PlaceFrameActivity extends AppCompatActivity {

    /**
     * Built in onCreate before getPlaceTableList runs; every database read and write in this class
     * goes through it.
     */
    private DataBaseHandler databaseHandler;
    /**
     * Replaced in getList by an instance that has a Uri deserializer registered.
     */
    Gson gson = new Gson();
    private SQLiteDatabase db;
    /**
     * Filled only by getList from the JSON list in preferences; it is null until then and keeps
     * its old value when the preference is missing or empty.
     */
    public List<ListItem> listCustom;
    /**
     * Handed to RecyclerNewProfileAdapter with listCustom; createAndSaveTable stores each entry as
     * a package row of the new table and then empties it.
     */
    public List<ListItem> listTemp = new ArrayList<>();
    public int[] editColorProfile = {R.color.ic_profile_lock1_active, R.color.ic_profile_lock2_active, R.color.ic_profile_lock3_active};
    /**
     * Color resource ids, resolved to color ints in onCreate; createAndSaveTable reads indices 2
     * to 5 of the resolved array.
     */
    public int[] colorActivate = {R.color.colorAccent, R.color.colorAccent, R.color.ic_profile_lock1_active,
            R.color.ic_profile_lock2_active, R.color.ic_profile_lock3_active, R.color.create_new_profile_active};
    /**
     * Same length as colorActivate, so the loop in onCreate fills every slot.
     */
    private int[] activateColor = new int[6];
    private TextView submitPlaceTextFrame;
    private ImageView imgFramelockNear, imgFrameLockAway, nearImgframeLock;
    private TextView frameWifiText, frameNearProfile, frameAwayProfile;
    private TwoWayView horizontalListPlaceNear, horizontalListPlaceAway;
    private EditText editTextPlace;
    private LinearLayout nearLinear;
    private LinearLayout linearListAway, linearListNear, awayLinear;
    private List<ProfileListName> profileName;
    private RelativeLayout relNear, relAway;
    public static String strTable;
    private SharedPreferences preferences;
    /**
     * Every place row from the database; only the entry at position is shown and changed, and
     * changes stay in memory until submit.
     */
    private List<PlaceItemData> placeItemDatas;
    /**
     * Index into placeItemDatas, shared through a static field. It must be set with setPosition()
     * before this activity starts, because onCreate reads the list at this index straight away.
     */
    public static int position;
    private WifiManager wifi;
    IntentFilter intentFilter;

    /**
     * Order matters here: views are bound first, then the database handler is built, then the rows
     * are loaded, because the code below indexes placeItemDatas at position immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_frame);
        // Must follow setContentView, or every findViewById returns null.
        initId();
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        databaseHandler = new DataBaseHandler(this);
        // Paired with unregisterReceiver in onDestroy; the screen-on branch only logs.
        registerReceiver(br, intentFilter);
        wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        preferences = getSharedPreferences(Constants.APP_SETTING, Context.MODE_PRIVATE);
        // An index past the end of the loaded list throws IndexOutOfBoundsException when the
        // fields are filled in below.
        getPlaceTableList();

        // Resolves each resource id to an ARGB int once, e.g. slot 2 gets the int value of
        // ic_profile_lock1_active.
        for (int i = 0; i < colorActivate.length; i++) {
            activateColor[i] = getResources().getColor(colorActivate[i]);
        }

        submitPlaceTextFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field keeps the stored label, so a label can be changed but never
                // cleared.
                if(!editTextPlace.getText().toString().equals("")){
                    placeItemDatas.get(position).setLabel(editTextPlace.getText().toString());
                }
                // Persists every field of the entry, including the Wi-Fi name, profiles and colors
                // changed by the listeners below; nothing is written before this.
                databaseHandler.updatePlaceTable(placeItemDatas.get(position).getId(), placeItemDatas.get(position).getWifiName(),
                        placeItemDatas.get(position).getNearConnection(), placeItemDatas.get(position).getAwayConnection(),
                        placeItemDatas.get(position).getLabel(), placeItemDatas.get(position).getColorNear(),placeItemDatas.get(position).getColorAway(),
                        placeItemDatas.get(position).getCheckStatus());

                // The caller receives the edited index with result code 150, so it can refresh
                // that row.
                Intent output = new Intent();
                output.putExtra("ItemPlacePos", position);
                setResult(150, output);
                finish();
            }
        });

        // Stored colors are ARGB ints used both as text color and as image tint; the near side
        // tints two images and the away side one.
        editTextPlace.setText(placeItemDatas.get(position).getLabel());
        frameWifiText.setText(placeItemDatas.get(position).getWifiName());
        frameNearProfile.setText(placeItemDatas.get(position).getNearConnection());
        frameAwayProfile.setText(placeItemDatas.get(position).getAwayConnection());
        frameNearProfile.setTextColor(placeItemDatas.get(position).getColorNear());
        frameAwayProfile.setTextColor(placeItemDatas.get(position).getColorAway());
        imgFramelockNear.setColorFilter(placeItemDatas.get(position).getColorNear());
        imgFrameLockAway.setColorFilter(placeItemDatas.get(position).getColorAway());
        nearImgframeLock.setColorFilter(placeItemDatas.get(position).getColorNear());

        frameWifiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With Wi-Fi switched off the tap does nothing, since configured networks are only
                // read while Wi-Fi is enabled.
                if (wifi.isWifiEnabled()) {
                    List<WifiConfiguration> list = wifi.getConfiguredNetworks();
                    List<String> ssidList = new ArrayList<>();
                    for (WifiConfiguration config : list) {
                        // WifiConfiguration stores plain-text SSIDs wrapped in double quotes, so
                        // the first and last characters are cut, e.g. "Home" with quotes becomes
                        // Home.
                        String ssid = config.SSID.substring(1, config.SSID.length() - 1);
                        ssidList.add(ssid);
                    }
                    MultiDialogs.makeListDialog(PlaceFrameActivity.this,getString(R.string.select_wifi_hotspot), "", 2,
                            (ArrayList)ssidList, new MultiDialogs.onDialogUtilsListItemClick() {
                                @Override
                                public void onListItemClick(int position, String str) {
                                    frameWifiText.setText(str);
                                    // The callback's own position parameter is the row picked in
                                    // the dialog, so the entry index is read from the static field
                                    // by its full name.
                                    placeItemDatas.get(PlaceFrameActivity.position).setWifiName(str);
                                }
                            });
                }
            }
        });

        // Swaps the away summary row for the profile list, rebuilt from the database on each tap.
        relAway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                awayLinear.setVisibility(View.GONE);
                linearListAway.setVisibility(View.VISIBLE);
                List<ProfileListName> listDialog = databaseHandler.getProfileName();
                // The create entry is offered only below five profiles, the same count at which
                // createAndSaveTable sets IS_CONTAINER_FULL; with four profiles the list shows
                // five items, with five it shows no create option.
                if (listDialog.size() < 5) {
                    listDialog.add(new ProfileListName(getString(R.string.create_new), getResources().getColor(R.color.create_new_profile_active)));
                }
                ListAdapter listAdapter = new ListAdapter(PlaceFrameActivity.this, listDialog, placeItemDatas);
                horizontalListPlaceAway.setAdapter(listAdapter);
            }
        });
        // Mirrors the away handler for the near side.
        relNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nearLinear.setVisibility(View.GONE);
                linearListNear.setVisibility(View.VISIBLE);
                List<ProfileListName> listDialog = databaseHandler.getProfileName();
                if (listDialog.size() < 5) {
                    listDialog.add(new ProfileListName(getString(R.string.create_new), getResources().getColor(R.color.create_new_profile_active)));
                }
                ListAdapter listAdapter = new ListAdapter(PlaceFrameActivity.this, listDialog, placeItemDatas);
                horizontalListPlaceNear.setAdapter(listAdapter);
            }
        });

        // The choice is decided by the text in the tapped cell, not by its index in the list.
        horizontalListPlaceNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                getProfileList();
                // Copied into a final local so the nested dialog callbacks can use it; the
                // position parameter of this method is the list row and shadows the static field.
                final int positionDb = PlaceFrameActivity.position;
                TextView textListView = view.findViewById(R.id.textList);
                String str = textListView.getText().toString();

                // The create entry is recognised by matching the label appended when the list was
                // built.
                if (str.equals(getString(R.string.create_new))) {
                    MultiDialogs.makeInputDialog(PlaceFrameActivity.this, getString(R.string.create_new), getString(R.string.create_new),
                            2, 15,
                            new MultiDialogs.onDialogUtilsInputOkClick() {
                                @Override
                                public void onInputOKClick(final String strMain) {
                                    // The typed name is also kept in the static strTable.
                                    strTable = strMain;
                                    // An empty name gets a notice dialog instead of the save
                                    // dialog.
                                    if (!strMain.equals("")) {
                                        final Dialog dialogTwo = new Dialog(PlaceFrameActivity.this);
                                        dialogTwo.setContentView(R.layout.dialog_for_save_profile);
                                        // Loads the app list from preferences into listCustom
                                        // before the adapter is given it.
                                        getList();
                                        RecyclerView recyclerView = dialogTwo.findViewById(R.id.recycler);
                                        TextView textSameProfileName = dialogTwo.findViewById(R.id.text_same_name_profile);
                                        textSameProfileName.setText(strMain);
                                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(PlaceFrameActivity.this);
                                        recyclerView.setLayoutManager(layoutManager);
                                        dialogTwo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialogTwo.getWindow().getAttributes().windowAnimations = R.style.DialogThemeMain;

                                        // Removes the first entry whose package is this app's own
                                        // package so it cannot be ticked; the loop stops after one
                                        // removal because removing shifts later indices.
                                        for (int i = 0; i < listCustom.size(); i++) {
                                            if (listCustom.get(i).getPackage_advanced().equals("com.lornera.aploma")) {
                                                listCustom.remove(i);
                                                break;
                                            }
                                        }
                                        // listTemp is the list createAndSaveTable later stores for
                                        // the new profile.
                                        RecyclerNewProfileAdapter adapter = new RecyclerNewProfileAdapter(PlaceFrameActivity.this, listCustom, listTemp);
                                        recyclerView.setAdapter(adapter);

                                        LinearLayout saveDialogData = dialogTwo.findViewById(R.id.saveDialogItem);
                                        saveDialogData.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Creates or empties the profile table, stores
                                                // listTemp in it and registers the name with a
                                                // color.
                                                createAndSaveTable(strMain);
                                                profileName = databaseHandler.getProfileName();
                                                // Looks the new name up to copy its stored color; if
                                                // the name appears twice, the last match wins.
                                                for (int i = 0; i < profileName.size(); i++) {
                                                    if (profileName.get(i).getProfileName().equals(strMain)) {
                                                        frameNearProfile.setText(profileName.get(i).getProfileName());
                                                        frameNearProfile.setTextColor(profileName.get(i).getColorDark());
                                                        imgFramelockNear.setColorFilter(profileName.get(i).getColorDark());
                                                        nearImgframeLock.setColorFilter(profileName.get(i).getColorDark());
                                                    }
                                                }
                                                // The typed name is stored even when no match was
                                                // found; the color is read back from the text view,
                                                // so it stays the previous color in that case.
                                                placeItemDatas.get(positionDb).setNearConnection(strMain);
                                                placeItemDatas.get(positionDb).setColorNear(frameNearProfile.getCurrentTextColor());
                                                // Collapses the list back to the summary row.
                                                nearLinear.setVisibility(View.VISIBLE);
                                                linearListNear.setVisibility(View.GONE);
                                                dialogTwo.dismiss();
                                            }
                                        });
                                        dialogTwo.show();
                                    } else {
                                        MultiDialogs.makeDialog(PlaceFrameActivity.this, getString(R.string.notice),
                                                getString(R.string.put_some_text_for_create_profile), getString(R.string.ok),
                                                2, false, new MultiDialogs.onDialogUtilsButtonOneClick() {
                                                    @Override
                                                    public void onButtonOneClick() { }
                                                });
                                    }
                                }
                            }, new MultiDialogs.onDialogUtilsCancelClick() {
                                @Override
                                public void onCancelClick() { }
                            });
                } else {
                    // The color the cell is drawn with becomes the stored near color.
                    int color = textListView.getCurrentTextColor();
                    frameNearProfile.setText(str);
                    frameNearProfile.setTextColor(color);
                    imgFramelockNear.setColorFilter(color);
                    nearImgframeLock.setColorFilter(color);
                    placeItemDatas.get(positionDb).setColorNear(color);
                    placeItemDatas.get(positionDb).setNearConnection(str);
                    nearLinear.setVisibility(View.VISIBLE);
                    linearListNear.setVisibility(View.GONE);
                }
            }
        });
        // Same flow as the near list, writing the away fields and tinting only the away image.
        horizontalListPlaceAway.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                getProfileList();
                final int positionDb = PlaceFrameActivity.position;
                TextView textListView = view.findViewById(R.id.textList);
                String str = textListView.getText().toString();

                // The create entry is recognised by its label text, as on the near side.
                if (str.equals(getString(R.string.create_new))) {
                    MultiDialogs.makeInputDialog(PlaceFrameActivity.this, getString(R.string.create_new), getString(R.string.create_new),
                            2, 15, new MultiDialogs.onDialogUtilsInputOkClick() {
                                @Override
                                public void onInputOKClick(final String strMain) {
                                    strTable = strMain;
                                    if (!strMain.equals("")) {
                                        final Dialog dialogTwo = new Dialog(PlaceFrameActivity.this);
                                        dialogTwo.setContentView(R.layout.dialog_for_save_profile);
                                        getList();
                                        RecyclerView recyclerView = dialogTwo.findViewById(R.id.recycler);
                                        TextView textSameProfileName = dialogTwo.findViewById(R.id.text_same_name_profile);
                                        textSameProfileName.setText(strMain);
                                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(PlaceFrameActivity.this);
                                        recyclerView.setLayoutManager(layoutManager);
                                        dialogTwo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialogTwo.getWindow().getAttributes().windowAnimations = R.style.DialogThemeMain;


                                        for (int i = 0; i < listCustom.size(); i++) {
                                            if (listCustom.get(i).getPackage_advanced().equals("com.lornera.aploma")) {
                                                listCustom.remove(i);
                                                break;
                                            }
                                        }
                                        RecyclerNewProfileAdapter adapter = new RecyclerNewProfileAdapter(PlaceFrameActivity.this, listCustom, listTemp);
                                        recyclerView.setAdapter(adapter);

                                        LinearLayout saveDialogData = dialogTwo.findViewById(R.id.saveDialogItem);
                                        saveDialogData.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Same save sequence as the near side, ending in the
                                                // away fields.
                                                createAndSaveTable(strMain);
                                                profileName = databaseHandler.getProfileName();
                                                for (int i = 0; i < profileName.size(); i++) {
                                                    if (profileName.get(i).getProfileName().equals(strMain)) {
                                                        frameAwayProfile.setText(profileName.get(i).getProfileName());
                                                        frameAwayProfile.setTextColor(profileName.get(i).getColorDark());
                                                        imgFrameLockAway.setColorFilter(profileName.get(i).getColorDark());
                                                    }
                                                }
                                                // Stored even when the lookup found nothing, as on
                                                // the near side; the color is whatever the away text
                                                // view currently shows.
                                                placeItemDatas.get(positionDb).setAwayConnection(strMain);
                                                placeItemDatas.get(positionDb).setColorAway(frameAwayProfile.getCurrentTextColor());
                                                awayLinear.setVisibility(View.VISIBLE);
                                                linearListAway.setVisibility(View.GONE);
                                                dialogTwo.dismiss();
                                            }
                                        });
                                        dialogTwo.show();
                                    } else {
                                        MultiDialogs.makeDialog(PlaceFrameActivity.this, getString(R.string.notice),
                                                getString(R.string.put_some_text_for_create_profile), getString(R.string.ok),
                                                2, false, new MultiDialogs.onDialogUtilsButtonOneClick() {
                                                    @Override
                                                    public void onButtonOneClick() { }
                                                });

                                    }
                                }
                            }, new MultiDialogs.onDialogUtilsCancelClick() {
                                @Override
                                public void onCancelClick() { }
                            });
                } else {
                    // The cell's drawn color becomes the stored away color.
                    int color = textListView.getCurrentTextColor();
                    frameAwayProfile.setText(str);
                    frameAwayProfile.setTextColor(color);
                    imgFrameLockAway.setColorFilter(color);
                    placeItemDatas.get(positionDb).setColorAway(color);
                    placeItemDatas.get(positionDb).setAwayConnection(str);
                    awayLinear.setVisibility(View.VISIBLE);
                    linearListAway.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Binds every view field; needs setContentView to have run first.
     */
    private void initId() {
        frameWifiText = findViewById(R.id.frame_place_text);
        frameNearProfile = findViewById(R.id.frame_text_profile_place_near);
        frameAwayProfile = findViewById(R.id.frame_text_profile_away);
        submitPlaceTextFrame = findViewById(R.id.submit_time_button_place);
        horizontalListPlaceNear = findViewById(R.id.horizontalList_place_near);
        horizontalListPlaceAway = findViewById(R.id.horizontalList_away);
        editTextPlace = findViewById(R.id.edit_text_label_place);
        imgFrameLockAway = findViewById(R.id.frame_profile_place_image_lock_away);
        imgFramelockNear = findViewById(R.id.frame_profile_place_image_lock_near);
        relNear = findViewById(R.id.active_profile_linear_place_view);
        relAway = findViewById(R.id.active_profile_linear_place_view_away);
        nearLinear = findViewById(R.id.linear_near_wifi_profile);
        awayLinear = findViewById(R.id.linear_away_wifi_profile);
        linearListAway = findViewById(R.id.linearList_away);
        linearListNear = findViewById(R.id.linearList_place_near);
        nearImgframeLock = findViewById(R.id.near_img_frame_lock);
    }

    /**
     * Creates a table named after the profile, or empties an existing one, fills it with listTemp,
     * then registers the profile name with a color taken from how many profiles already exist.
     */
    public void createAndSaveTable(String tableName) {
        String packageName = "packageName";
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        // table name comes from user input, so it is quoted as an identifier
        String quotedTableName = "\"" + tableName.replace("\"", "\"\"") + "\"";
        // Example: the name My"Work becomes the identifier "My""Work", giving CREATE TABLE
        // "My""Work" (packageName text not null );.
        String CREATE_TABLE_DB = "CREATE TABLE " + quotedTableName + " (" +
                packageName + " text not null );";
        Log.i("createDB=", CREATE_TABLE_DB);
        try {
            // Reusing an existing name empties its table, so its old package list is replaced
            // rather than merged; the existence check uses the raw name because sqlite_master
            // stores names unquoted.
            if (isTableExists(db, tableName)) {
                db.execSQL("delete from " + quotedTableName);
            } else {
                db.execSQL(CREATE_TABLE_DB);
            }

        } catch (SQLException e) {
            // SQL failures are only logged; the method carries on inserting rows and registering
            // the profile.
            e.printStackTrace();
            Log.d("Exception", "" + e);
        }

        for (int i = 0; i < listTemp.size(); i++) {
            // Rows are added under the raw name, one per entry.
            databaseHandler.addPackageName(tableName, listTemp.get(i));
        }
        // A profile made next in this editor starts with no app ticked.
        listTemp.clear();

        profileName = databaseHandler.getProfileName();

        // After the loop color is activateColor[n] for n existing profiles when n is at least 2,
        // e.g. 3 profiles gives activateColor[3], ic_profile_lock2_active; with 0 or 1 profile it
        // stays 0.
        int color = 0;
        for (int i = 1; i < profileName.size(); i++) {
            color = activateColor[i + 1];
        }

        // The count above was taken before this insert, so it excludes the new profile.
        databaseHandler.addProfileName(tableName, color);
        List<ProfileListName> profiles = databaseHandler.getProfileName();
        // Only a count of exactly five sets the full flag; commit writes it synchronously.
        if (profiles.size() == 5) {
            preferences.edit().putBoolean(Constants.IS_CONTAINER_FULL, true).commit();
        }
    }

    //check Table exist or not
    private boolean isTableExists(SQLiteDatabase db, String tableName) {
        // A null name or a missing or closed database counts as no table.
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        // Looks the raw name up in sqlite_master with bound arguments; COUNT(*) yields one row,
        // and moveToFirst guards the case where none comes back.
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
     * Reads the JSON list stored under LIST_PACKAGE; when the key is missing or the string is
     * empty, listCustom keeps its previous value.
     */
    public void getList() {
        if (preferences.contains(Constants.LIST_PACKAGE)) {
            String json = preferences.getString(Constants.LIST_PACKAGE, null);
            if (!json.isEmpty()) {
                Type type = new TypeToken<List<ListItem>>() {
                }.getType();
                // A Gson with a Uri deserializer is built because Uri values in the JSON cannot be
                // rebuilt by a plain Gson.
                gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriDeserializer()).create();
                listCustom = gson.fromJson(json, type);
            }
        }
    }


    /**
     * Refreshes the profile list; the save handlers reload it again after a new profile is
     * created.
     */
    public void getProfileList() {
        profileName = databaseHandler.getProfileName();
    }

    /**
     * Sets the shared index and returns the value just stored.
     */
    public static int setPosition(int newPosition) {
        position = newPosition;
        return position;
    }

    /**
     * Reloads every place row; onCreate reads the result straight away at position.
     */
    public void getPlaceTableList(){
        placeItemDatas = databaseHandler.getAllPlaceData();
    }

    /**
     * Screen off finishes the activity without saving, so edits not yet submitted are lost.
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                 finish();
                // lock
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // unlock
                Log.d("CheckScreen", "on");
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(br);
    }
}
