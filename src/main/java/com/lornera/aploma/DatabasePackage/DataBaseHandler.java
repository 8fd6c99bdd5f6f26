/*
 * Keeps the app's profiles, time rules, Wi-Fi place rules and per-profile package lists in one
 * SQLite database opened through SQLiteOpenHelper. Three fixed tables are created on first open:
 * profile names with a color, time rows with one integer per weekday, and place rows pairing a
 * Wi-Fi name with near and away profiles. Package names for a profile live in a separate table
 * named after that profile. addPackageName creates that table on first use and deletePackageName
 * drops it. Each data method fetches a writable handle into the shared db field, runs its
 * statement and closes the handle in finally. Read methods map cursor columns by position, and
 * errors are caught, so callers get an empty list or no change instead of an exception.
 */
package com.lornera.aploma.DatabasePackage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lornera.aploma.Fragments.placetableui.PlaceItemData;
import com.lornera.aploma.Fragments.timetableui.TimeDataItem;
import com.lornera.aploma.ListItem;
import com.lornera.aploma.ProfileListName;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the database with create hooks and per-table add, read, update and delete methods; every
 * caller builds its own instance from a Context.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "AplomaDatabase";

    // Table Names
    private static final String PROFILE_TABLE_NAME = "profileName";
    /**
     * Rows here are matched by keyid, the AUTOINCREMENT primary key that SQLite assigns on insert.
     */
    private static final String TIME_TABLE = "timeTable";
    /**
     * Rows here are matched by keyIdWifi, which SQLite also assigns on insert.
     */
    private static final String PLACE_TABLE = "placeTable";

    // Place Table ColumnName
    private static final String KEY_ID_WIFI = "keyIdWifi";
    /**
     * Holds the Wi-Fi network name; the create statement declares it not null, as it does the
     * label and both profile columns.
     */
    private static final String WIFI_NAME = "wifiName";
    private static final String NEAR_WIFI_PROFILE = "nearWifiProfile";
    private static final String AWAY_WIFI_PROFILE = "awayWifiProfile";
    private static final String LABEL_NAME = "labelName";
    private static final String NEAR_WIFI_COLOR = "nearwifiColor";
    private static final String AWAY_WIFI_COLOR = "awaywifiColor";
    private static final String ACTIVATE_DEACTIVATE ="activateDeactivate";


    // Time Table Column Name
    private static final String KEY_ID= "keyid";
    private static final String TIME ="time";
    private static final String SUNDAY ="sunday";
    private static final String MONDAY ="monday";
    private static final String TUESDAY ="tuesday";
    private static final String WEDNESDAY ="wednesday";
    private static final String THURSDAY ="thursday";
    private static final String FRIDAY ="friday";
    private static final String SATURDAY ="saturday";
    private static final String PROFILE_TIME ="timeProfile";
    private static final String COLOR_TIME ="colorTime";
    /**
     * Stores the on/off state as an integer; getAllTimeData hands it to setTimeStatusCheck.
     */
    private static final String ACTIVE_DEACTIVE = "activeDeactive";

    // Profile Table ColumNames
    private static final String PROFILE_COLUMN_NAME = "profile";
    /**
     * Stores the profile color as an integer, and updateProfileName also uses it to find the row
     * to change.
     */
    private static final String PROFILE_COLOR_NAME = "color";
    // Packages Table Column Name's
    private static final String PACKAGE_COLUMN_NAME = "packageName";
    /**
     * Shared handle that every data method overwrites with a fresh getWritableDatabase result and
     * then closes, so between calls it points at a closed database.
     */
    SQLiteDatabase db;
    // Table creation statements
    private static final String DATA_PROFILE = "create table profileName (profile text not null, color integer );";
    /**
     * Column order fixes the cursor indexes used by the readers: keyid 0, time 1, sunday to
     * saturday 2 to 8, timeProfile 9, colorTime 10, activeDeactive 11.
     */
    private static final String TIME_DATA = "create table timeTable (keyid INTEGER PRIMARY KEY AUTOINCREMENT ,time text not null,sunday integer,monday integer,tuesday integer,wednesday integer,thursday integer,friday integer,saturday integer,timeProfile text not  null,colorTime integer,activeDeactive integer );";
    /**
     * Column order fixes the cursor indexes in getAllPlaceData: keyIdWifi 0, wifiName 1, labelName
     * 2, nearWifiProfile 3, awayWifiProfile 4, nearwifiColor 5, awaywifiColor 6,
     * activateDeactivate 7.
     */
    private static final String PLACE_DATA = "create table placeTable (keyIdWifi INTEGER PRIMARY KEY AUTOINCREMENT ,wifiName text not null,labelName text not null,nearWifiProfile text not null,awayWifiProfile text not null,nearwifiColor integer,awaywifiColor integer,activateDeactivate integer );";

    Context context;

    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context=context;
        // Opening a writable database here runs onCreate on the first launch, so all three fixed
        // tables exist before any method is called.
        db=this.getWritableDatabase();
    }


    // Method is called during creation of the database
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new. The profile table has no key or unique
        // constraint, so rows are found by name or by color. Per-profile package tables are not
        // made here but later by addPackageName.
        db.execSQL(DATA_PROFILE);
        db.execSQL(TIME_DATA);
        db.execSQL(PLACE_DATA);
    }

    // Method is called during an upgrade of the database,
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /*
     TO OPERATE TABLE WITH PROFILE NAME
    */
    // Add Profile Name to the Table Inside the database where profile names will be saved
    public void addProfileName(String profileName,int color) {
        // No duplicate check is made, so adding the same name twice stores two rows, and
        // deleteProfileName later removes both.
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(PROFILE_COLUMN_NAME, profileName); // Profile Name
            values.put(PROFILE_COLOR_NAME, color); // Profile Name color

            // Inserting Row
            db.insert(PROFILE_TABLE_NAME, null, values);
        } catch (Exception e) {} finally {
            // Closing in finally releases the handle even when the insert throws, because the
            // catch above swallows the error.
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        db.close(); // Closing database connection
    }

    public void deleteProfileName(String profileName) {
        try {

            db = this.getWritableDatabase();
            // Deletes every row whose profile equals the name; a null name becomes the text "null"
            // through the string concatenation. The profile's package table is separate and is
            // removed only by deletePackageName.
            db.delete(PROFILE_TABLE_NAME, PROFILE_COLUMN_NAME + "=?", new String[]{profileName + ""});
        } catch (Exception e) {
            Log.d("deleteCheck", "" + e.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        db.close(); // Closing database connection
    }

    // Returns all saved profile names with their colors
    public List<ProfileListName> getProfileName() {
        List<ProfileListName> profileNameList = new ArrayList<ProfileListName>();
        try {
            db = this.getWritableDatabase();

            // Select All Query
            String selectQuery = "SELECT  * FROM " + PROFILE_TABLE_NAME;

            // Column 0 is the profile name and column 1 the color, in the order of the create
            // statement; an empty table leaves moveToFirst false and returns an empty list.
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ProfileListName profileList = new ProfileListName();
                    profileList.setProfileName(cursor.getString(0));
                    profileList.setColorDark(cursor.getInt(1));

                    // Adding profile to list
                    profileNameList.add(profileList);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {} finally {
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        db.close(); // Closing database connection

        // return profile list
        return profileNameList;
    }
    // Updates the profile row that has the given color
    public void updateProfileName(String label,int color) {
        long count = 5;

        try {
            db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(PROFILE_COLUMN_NAME,label);
            contentValues.put(PROFILE_COLOR_NAME,color);


            // Rows are found by color, not by name, so the new label replaces the name on every
            // row with that color while the color is written back unchanged. For example, label
            // "Work" with color 7 renames all color-7 rows to "Work". update returns the number of
            // rows changed.
            count=db.update(PROFILE_TABLE_NAME, contentValues, PROFILE_COLOR_NAME + "= ?", new String[] { Integer.toString(color) });
        } catch (Exception e) {} finally {
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        if(count!=-1) {
            Log.d("Update","Yes");

        }else
        {
            Log.d("Update","No");
        }
        db.close(); // Closing database connection
    }

    //To Operate the All the package tables

    // Each profile here can possibly have packages in it.
    public void addPackageName(String profileName,ListItem packageItem) {
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(PACKAGE_COLUMN_NAME, packageItem.getPackage_advanced()); // Package Name

            // Inserting Row

            long i = 0;
            // isTableExists compares the raw profile name against sqlite_master, while the CREATE
            // below doubles any double quote inside the quoted identifier, so both refer to the
            // same stored name.
            if(!isTableExists(db,profileName))//for checking the table already exist or not
            {
                // profileName is used as the table name, quoted as an identifier; the first package
                // creates the profile's table. insert returns the new row id, or -1 when it fails.
                db.execSQL("CREATE TABLE \"" + profileName.replace("\"", "\"\"") + "\" (" + PACKAGE_COLUMN_NAME + " text not null );");
                i=db.insert(profileName, null, values);//insert the value
            }
            else
            {
               i= db.insert(profileName, null, values);
            }
            // i is the row id from insert, or -1 when SQLiteDatabase.insert reports a failed
            // insert.
            Log.d("Value of i","  "+i);

        } catch (Exception e) {
        } finally {
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        db.close(); // Closing database connection
    }
    // Returns all package names stored in the given table
    public List<ListItem> getPackageName(String tableName) {
        List<ListItem> allPackageList = new ArrayList<ListItem>();
        try {
            db = this.getWritableDatabase();

            // Select All Query
            String selectQuery = "SELECT  * FROM " + tableName;

            // If no table with this name exists, rawQuery throws, the catch swallows it, and the
            // caller gets an empty list.
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Package tables have a single packageName column, so column 0 is the whole
                    // row.
                    ListItem listitem = new ListItem( cursor.getString(0));


                    // Adding package to list
                    allPackageList.add(listitem);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        db.close(); // Closing database connection

        // returning all the list having package names in it
        return allPackageList;
    }
    public void updatePackageName()
    {

    }
    public void deletePackageName(String tableName) {
        try {

            db = this.getWritableDatabase();
            // Drops the whole per-profile table, removing all its packages at once; IF EXISTS
            // makes this a no-op for a profile that never stored a package.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        } catch (Exception e) {
        } finally {
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        db.close(); // Closing database connection
    }

    //to perform operation with the TIME TABLE
    // add to timeTable in db
    public void addTimeTable(String time,int sun,int mon,int tues,int wed,int thur,int fri,int sat,String profile,int color,int activeDeactive) {
        // keyid is left out so SQLite assigns the next AUTOINCREMENT value. The weekday ints are
        // stored as given, and a null profile breaks the not-null rule, so insert returns -1 and
        // nothing is stored.
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(TIME, time);
            values.put(SUNDAY,sun);
            values.put(MONDAY,mon);
            values.put(TUESDAY,tues);
            values.put(WEDNESDAY,wed);
            values.put(THURSDAY,thur);
            values.put(FRIDAY,fri);
            values.put(SATURDAY,sat);
            values.put(PROFILE_TIME,profile);
            values.put(COLOR_TIME,color);
            values.put(ACTIVE_DEACTIVE,activeDeactive);

            // Inserting Row
            db.insert(TIME_TABLE, null, values);
        } catch (Exception e) {
        } finally {
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        db.close(); // Closing database connection
    }
    /**
     * Overwrites all eleven non-key columns of the row whose keyid equals keyId; an unknown keyId
     * matches zero rows and changes nothing.
     */
    public void updateTimeTable(int keyId,String time,int sun,int mon,int tues,int wed,int thur,int fri,int sat,String profile,int color,int activeDeactive)
    {

        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put(TIME, time);
            values.put(SUNDAY,sun);
            values.put(MONDAY,mon);
            values.put(TUESDAY,tues);
            values.put(WEDNESDAY,wed);
            values.put(THURSDAY,thur);
            values.put(FRIDAY,fri);
            values.put(SATURDAY,sat);
            values.put(PROFILE_TIME,profile);
            values.put(COLOR_TIME,color);
            values.put(ACTIVE_DEACTIVE,activeDeactive);

            // The key is passed as a bound argument, so its string form is matched against the
            // integer primary key.
            db.update(TIME_TABLE, values, KEY_ID + "= ?", new String[] { Integer.toString(keyId) });
        } catch (Exception e) {
            Log.d("checkExcepetion",""+e.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        db.close(); // Closing database connection
    }
    /**
     * Returns every time row with no ORDER BY, so the list follows whatever order SQLite yields;
     * each field comes from the fixed column index set by the create statement.
     */
    public List<TimeDataItem> getAllTimeData() {
        List<TimeDataItem> allTimeData = new ArrayList<TimeDataItem>();
        try {
            db = this.getWritableDatabase();

            // Select All Query
            String selectQuery = "SELECT  * FROM " + TIME_TABLE;

            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    TimeDataItem dataItem = new TimeDataItem();
                    dataItem.setId(cursor.getInt(0));
                    dataItem.setTime(cursor.getString(1));
                    dataItem.setSun(cursor.getInt(2));
                    dataItem.setMon(cursor.getInt(3));
                    dataItem.setTues(cursor.getInt(4));
                    dataItem.setWed(cursor.getInt(5));
                    dataItem.setThur(cursor.getInt(6));
                    dataItem.setFri(cursor.getInt(7));
                    dataItem.setSat(cursor.getInt(8));
                    dataItem.setProfileTime(cursor.getString(9));
                    dataItem.setColorTime(cursor.getInt(10));
                    // Column 11 is activeDeactive, the value addTimeTable stored from its last
                    // argument.
                    dataItem.setTimeStatusCheck(cursor.getInt(11));
                    // Adding time entry to list
                    allTimeData.add(dataItem);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        db.close(); // Closing database connection

        // returning all the time table rows
        return allTimeData;
    }
    public void deleteTimeTableRow(int keyId) {
        try {
            db = this.getWritableDatabase();
            // Removes at most one row, since keyid is the primary key; a missing key deletes
            // nothing.
            db.delete(TIME_TABLE,KEY_ID+ "=?",new String[]{Integer.toString(keyId)});
        }catch(Exception e)
        {
            Log.d("deleteCheck",""+e.getMessage());
        }finally
        {
            if(db!=null && db.isOpen())
            {
                db.close();
            }
        }
        db.close();
    }

    /**
     * The parameter order (wifi, near, away, label) differs from the column order, but values are
     * put by column name, so each lands in its own column.
     */
    public void addPlaceTable(String wifiName,String nearWifiProfile,String awayWifiProfile,String labelName,int nearWifiColor,int awayWifiColor,int activateDeactivate)
    {
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(WIFI_NAME, wifiName);
            values.put(NEAR_WIFI_PROFILE,nearWifiProfile);
            values.put(AWAY_WIFI_PROFILE,awayWifiProfile);
            values.put(LABEL_NAME,labelName);
            values.put(NEAR_WIFI_COLOR,nearWifiColor);
            values.put(AWAY_WIFI_COLOR,awayWifiColor);
            values.put(ACTIVATE_DEACTIVATE,activateDeactivate);

            // Inserting Row
            db.insert(PLACE_TABLE, null, values);
        } catch (Exception e) {
        } finally {
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        db.close(); // Closing database connection
    }
    public void updatePlaceTable(int keyId,String wifiName,String nearWifiProfile,String awayWifiProfile,String labelName,int nearWifiColor,int awayWifiColor,int activateDeactivate)
    {
        long count=0;
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            // The key written here equals the key in the where clause, so the row keeps its id
            // while every other column is replaced.
            values.put(KEY_ID_WIFI,keyId);
            values.put(WIFI_NAME, wifiName);
            values.put(NEAR_WIFI_PROFILE,nearWifiProfile);
            values.put(AWAY_WIFI_PROFILE,awayWifiProfile);
            values.put(LABEL_NAME,labelName);
            values.put(NEAR_WIFI_COLOR,nearWifiColor);
            values.put(AWAY_WIFI_COLOR,awayWifiColor);
            values.put(ACTIVATE_DEACTIVATE,activateDeactivate);

            count=db.update(PLACE_TABLE, values, KEY_ID_WIFI + "= ?", new String[] { Integer.toString(keyId) });
        } catch (Exception e) {
            Log.d("checkExcepetion",""+e.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Returns every place row in the order SQLite yields them; an empty table or a caught error
     * gives an empty list.
     */
    public List<PlaceItemData> getAllPlaceData() {
        List<PlaceItemData> allPlaceData = new ArrayList<PlaceItemData>();
        try {
            db = this.getWritableDatabase();

            // Select All Query
            String selectQuery = "SELECT  * FROM " + PLACE_TABLE;

            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    PlaceItemData dataItem = new PlaceItemData();
                    dataItem.setId(cursor.getInt(0));
                    dataItem.setWifiName(cursor.getString(1));
                    // Column 2 is labelName and columns 3 and 4 the near and away profiles,
                    // following the create statement rather than the argument order of
                    // addPlaceTable.
                    dataItem.setLabel(cursor.getString(2));
                    dataItem.setNearConnection(cursor.getString(3));
                    dataItem.setAwayConnection(cursor.getString(4));
                    dataItem.setColorNear(cursor.getInt(5));
                    dataItem.setColorAway(cursor.getInt(6));
                    dataItem.setCheckStatus(cursor.getInt(7));
                    // Adding place entry to list
                    allPlaceData.add(dataItem);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        db.close(); // Closing database connection

        // returning all the place table rows
        return allPlaceData;
    }
    public void deletePlaceTableRow(int keyId) {
        try {
            db = this.getWritableDatabase();
            // Deletes the single place row with this primary key, if any.
            db.delete(PLACE_TABLE,KEY_ID_WIFI+ "=?",new String[]{Integer.toString(keyId)});
        }catch(Exception e)
        {
            Log.d("deleteCheck",""+e.getMessage());
        }finally
        {
            if(db!=null && db.isOpen())
            {
                db.close();
            }
        }
        db.close();
    }

    // check if table already exist
    boolean isTableExists(SQLiteDatabase db, String tableName)
    {
        // Returns false at once for a null name or a null or closed handle, so addPackageName
        // would then try to create the table.
        boolean isExist = true;
        if (tableName == null || db == null || !db.isOpen())
        {
            isExist = false;
        }
        else
        {
            // Counts entries of type table with exactly this name; for example after
            // addPackageName("Work", ...) the count is 1 and the method returns true.
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
            // COUNT(*) returns one row even when nothing matches, so the answer normally comes
            // from the count; this branch covers a cursor with no row at all.
            if (!cursor.moveToFirst())
            {
                cursor.close();
                isExist = false;
            }
            else
            {
                int count = cursor.getInt(0);
                cursor.close();
                isExist = (count > 0);

            }
        }
        return isExist;
    }
    /**
     * Returns a list of zero or one row, because keyid is the primary key; the int key goes
     * straight into the query text.
     */
    public List<TimeDataItem> getSpecificRowFromTimetable(int keyId) {
        List<TimeDataItem> allTimeData = new ArrayList<TimeDataItem>();
        try {
            db = this.getWritableDatabase();

            // Select the row with the given key
            String selectQuery = "SELECT  * FROM " + TIME_TABLE +" where "+KEY_ID+"="+keyId;


            Cursor cursor = db.rawQuery(selectQuery, null);

            // An unknown key gives a count of 0, so the list comes back empty rather than holding
            // a blank item.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                    TimeDataItem dataItem = new TimeDataItem();
                    dataItem.setId(cursor.getInt(0));
                    dataItem.setTime(cursor.getString(1));
                    dataItem.setSun(cursor.getInt(2));
                    dataItem.setMon(cursor.getInt(3));
                    dataItem.setTues(cursor.getInt(4));
                    dataItem.setWed(cursor.getInt(5));
                    dataItem.setThur(cursor.getInt(6));
                    dataItem.setFri(cursor.getInt(7));
                    dataItem.setSat(cursor.getInt(8));
                    dataItem.setProfileTime(cursor.getString(9));
                    dataItem.setColorTime(cursor.getInt(10));
                    dataItem.setTimeStatusCheck(cursor.getInt(11));
                    // Adding time entry to list
                    allTimeData.add(dataItem);


            }
            cursor.close();
        } catch (Exception e) {
            Log.d("CheckExceptionMain",""+e.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();

            }
        }
        db.close(); // Closing database connection

        // returning the matching time table row
        return allTimeData;
    }

}
