/*
 * Holds the app's shared string names, one public static field each. The fields are not final, so
 * an assignment anywhere changes the value that every later reader sees.
 */
package com.lornera.aploma.utils;

public class Constants {

    /**
     * The value differs from the field name; lookups compare the string value, so the field can be
     * renamed but the value cannot change without splitting old and new lookups.
     */
    public static String IS_CHECK_ACCESS_SETTING = "CheckAccessSetting";

    public static String IS_CHECK_FOR_CHANGES_CLICK_ITEM = "isCheckForChangesClickItem";
    public static String IS_CHECK_FOR_CHANGES_PRESS_BUTTON = "isCheckForChangesPressButton";


    public static String LIST_PACKAGE = "listPackage";

    public static String PROFILE_LIST = "profileList";
    /**
     * SetPasswordView passes this to getSharedPreferences with MODE_PRIVATE, so it is the exact
     * preferences file name; changing it leaves data saved under the old name unread.
     */
    public static String APP_SETTING = "App_setting";

    public static String TIME_TABLE_LIST = "TimeTableList";

    public static String BLANK_ARRAY = "BlankArray";

    public static String PLACE_TABLE = "PlaceTable";

    public static String IS_FROM_CREATE_TABLE = "isFromCreateTable";

    public static String PACKAGE_LIST = "packageList";

    public static String IS_CONTAINER_FULL = "isContainerFull";

    public static String IS_CHECK_CLEAR_CANVAS = "isCheckClearCanvas";

    public static String NUMBER_PASSWORD_BOOLEAN = "NumberPasswordBoolean";

    public static String NOTIFICATION_ON = "NotificationOn";

    public static String HIDE_APP = "HideApp";

    public static String LOCK_INSTALL_APP = "LockInstalledApp";

    public static String IS_TAP = "isTapPrefrence";

    public static String IS_SLIDE = "isSlidePrefrence";

    public static String IS_CHECK_PASSWORD = "CheckPassword";

    public static String CHECK_APPLICATION_HIDE = "CheckApplicationHide";

    public static String CHECK_ON_DESTROY_DATA = "checkOnDestroyData";

    public static String CHECK_FOR_TIME = "CheckForTime";

    public static String CHECK_FOR_PLACE = "CheckForplace";

    public static String CHECK_CANCEL_ALARM = "checkCancelAlarm";

    public static String IS_LOCK_TAP = "isLockTap";

    public static String IS_LOCK_SLIDE = "isLockSlide";

    public static String IS_PIXEL_LOCK_VISIBLE = "isLockVisible";

    public static String IS_VISIBLE_DOT_SLIDE = "isVisibleDotSlide";

    public static String IS_CHECK_FOR_SAVE_LOCK_DATA = "isCheckForSaveLockData";

    public static String SAVE_DOTS = "saveDots";

    public static String IS_PASSWORD_NOT_SAVE = "isPasswordNotSave";

    public static String SAVE_NUMBER_PASS = "saveNumberPass";

    /**
     * The field name and its value differ in wording; use the constant rather than typing the
     * string.
     */
    public static String SET_PREFS_SPY = "setPrefs";

    public static String CHECK_BOOLEAN_INPUT_DIALOG = "isCheckDismissDialog";

}
