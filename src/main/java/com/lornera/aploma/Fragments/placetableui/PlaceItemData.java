/*
 * Holds one saved place rule: a Wi-Fi name, a label, the profiles and colors used near and away
 * from that network, an on/off status and several optional strings. It is a plain mutable holder
 * with no checks. RecyclerAdapterPlace reads it to draw rows and passes its fields to the database
 * when a row is toggled or deleted.
 */
package com.lornera.aploma.Fragments.placetableui;

public class PlaceItemData {
    String wifiName;
    int id;
    String connectionWifi;
    String label;
    String nearConnection;
    String awayConnection;
    /**
     * Colors are ARGB ints, passed directly to setTextColor and setColorFilter when a row is
     * drawn.
     */
    int colorNear;
    int colorAway;
    /**
     * Starts at 0, so an instance from the no-arg constructor is off until setCheckStatus is
     * called.
     */
    int checkStatus = 0;
    /**
     * The JSON strings and connected-profile names are filled only through their setters; neither
     * constructor sets them.
     */
    String nearJson;
    String awayJson;
    String awayConnectedProfile;
    String nearConnectedProfile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNearConnectedProfile() {
        return nearConnectedProfile;
    }

    public String getAwayConnectedProfile() {
        return awayConnectedProfile;
    }

    public void setNearConnectedProfile(String nearConnectedProfile) {
        this.nearConnectedProfile = nearConnectedProfile;
    }

    public void setAwayConnectedProfile(String awayConnectedProfile) {
        this.awayConnectedProfile = awayConnectedProfile;
    }

    public int getColorNear() {
        return colorNear;
    }

    public void setColorNear(int colorNear) {
        this.colorNear = colorNear;
    }

    public void setColorAway(int colorAway) {
        this.colorAway = colorAway;
    }

    public int getColorAway() {
        return colorAway;
    }

    public String getAwayJson() {
        return awayJson;
    }

    public String getNearJson() {
        return nearJson;
    }

    public void setNearJson(String nearJson) {
        this.nearJson = nearJson;
    }

    public void setAwayJson(String awayJson) {
        this.awayJson = awayJson;
    }

    /**
     * Fields are assigned in this order: id, Wi-Fi name, status, label, near and away profile
     * names, near and away colors. connectionWifi, the two JSON strings and the two
     * connected-profile names stay null.
     */
    public PlaceItemData(int id, String wifiname, int checkStatus, String label, String nearConnection, String awayConnection, int colorNear, int colorAway) {
        this.wifiName = wifiname;
        this.checkStatus = checkStatus;
        this.label = label;
        this.nearConnection = nearConnection;
        this.awayConnection = awayConnection;
        this.colorNear = colorNear;
        this.colorAway = colorAway;
        this.id = id;
    }

    /**
     * Leaves every String field null and every int 0, including id and status.
     */
    public PlaceItemData() {
    }

    public String getAwayConnection() {
        return awayConnection;
    }

    public String getNearConnection() {
        return nearConnection;
    }

    public String getConnectionWifi() {
        return connectionWifi;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The int status: 1 for on, 0 for off.
     */
    public int getCheckStatus() {
        return checkStatus;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setAwayConnection(String away_connection) {
        this.awayConnection = away_connection;
    }

    public void setNearConnection(String near_connection) {
        this.nearConnection = near_connection;
    }

    public void setConnectionWifi(String connection_wifi) {
        this.connectionWifi = connection_wifi;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCheckStatus(int check_status) {
        this.checkStatus = check_status;
    }

    public void setWifiName(String wifi_name) {
        this.wifiName = wifi_name;
    }


}
