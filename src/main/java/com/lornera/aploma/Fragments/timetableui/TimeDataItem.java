/*
 * Holds the values of one timed entry: a time text, a profile name, an on/off status, a color, an
 * id and one int flag for each weekday from Sunday to Saturday. The full constructor fills
 * everything except labelTime and json, which only their setters fill and which stay null until
 * then. The empty constructor leaves every int at 0 and every String null, so callers that use it
 * must fill the fields through the setters.
 */
package com.lornera.aploma.Fragments.timetableui;

public class TimeDataItem {
    String time ;
    String profileTime ;
    String labelTime ;
    /**
     * Neither constructor sets this, so only setJson fills it.
     */
    String json;
    int timeStatusCheck ;
    int id;
    int colorTime;

    /**
     * There is one int per weekday, Sunday first, and nothing here limits their values, so their
     * meaning comes from the code that sets and reads them.
     */
    int sun;
    int mon;
    int tues;
    int wed;
    int thur;
    int fri;
    int sat;


    /**
     * The argument order is time, profileTime, timeStatusCheck, colorTime, id, then the seven day
     * flags starting with Sunday. All these ints share one type, so swapping two of them still
     * compiles without any error.
     */
    public TimeDataItem(String time, String profileTime, int timeStatusCheck, int colorTime, int id , int sun, int mon, int tues, int wed, int thur, int fri, int sat ) {
        this.time = time;
        this.profileTime = profileTime;
        this.colorTime = colorTime;
        this.timeStatusCheck = timeStatusCheck;
        this.id = id;
        this.sun = sun;
        this.mon = mon;
        this.tues = tues;
        this.wed = wed;
        this.thur = thur;
        this.fri = fri;
        this.sat = sat;
    }



    public TimeDataItem() {

    }

    public int getId() {
        return id;
    }

    public int getSun() {
        return sun;
    }

    public int getMon() {
        return mon;
    }

    public int getTues() {
        return tues;
    }

    public int getWed() {
        return wed;
    }

    public int getThur() {
        return thur;
    }

    public int getFri() {
        return fri;
    }

    public int getSat() {
        return sat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSun(int sun) {
        this.sun = sun;
    }

    public void setMon(int mon) {
        this.mon = mon;
    }

    public void setTues(int tues) {
        this.tues = tues;
    }

    public void setWed(int wed) {
        this.wed = wed;
    }

    public void setThur(int thur) {
        this.thur = thur;
    }

    public void setFri(int fri) {
        this.fri = fri;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }

    public int getColorTime() {
        return colorTime;
    }

    public void setColorTime(int colorTime) {
        this.colorTime = colorTime;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setLabelTime(String labelTime) {
        this.labelTime = labelTime;
    }

    public String getLabelTime() {
        return labelTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setProfileTime(String profileTime) {
        this.profileTime = profileTime;
    }

    public void setTimeStatusCheck(int timeStatusCheck) {
        this.timeStatusCheck = timeStatusCheck;
    }

    /**
     * The int status: 1 for on, 0 for off.
     */
    public int getTimeStatusCheck() {
        return timeStatusCheck;
    }

    public String getProfileTime() {
        return profileTime;
    }

    public String getTime() {
        return time;
    }

}
