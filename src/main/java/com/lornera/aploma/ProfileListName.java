/*
 * A plain mutable holder of a profile name and an int colour, with a no-argument constructor, a
 * full constructor, and a getter and setter for each field.
 */
package com.lornera.aploma;

/**
 * A profile as the tiles and lists show it: its name and the colour it is drawn in.
 */
public class ProfileListName {
    private String profileName;
    private int colorDark;

    public ProfileListName() {
    }

    public ProfileListName(String profileName, int colorDark) {
        this.profileName = profileName;
        this.colorDark = colorDark;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public int getColorDark() {
        return colorDark;
    }

    public void setColorDark(int colorDark) {
        this.colorDark = colorDark;
    }
}
