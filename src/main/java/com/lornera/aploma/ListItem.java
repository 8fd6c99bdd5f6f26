/*
 * Holds one list row: a package string, a user string, a label, an image Uri, a checked flag and
 * an int id. The fields are public, and plain getters and setters read and write them directly.
 */
package com.lornera.aploma;

import android.net.Uri;

public class ListItem {
    public Uri img;
    public String label;
    public String systemUser;
    /**
     * Starts false, so an item built with the one-argument constructor begins unchecked.
     */
    public boolean checkStatus=false;
    public String package_advanced;

    /**
     * Neither constructor sets this and no accessor touches it, so it stays 0 unless assigned
     * directly.
     */
    public int id;


    /**
     * Leaves label, systemUser and img null and checkStatus false.
     */
    public ListItem(String package_advanced){
        this.package_advanced=package_advanced;
    }

    public ListItem(String package_advanced, String systemUser, boolean checkStatus, String label, Uri img){
        this.package_advanced=package_advanced;
        this.systemUser=systemUser;
        this.checkStatus=checkStatus;
        this.label=label;
        this.img=img;
    }

    public Uri getImg() {
        return img;
    }

    public void setImg(Uri img) {
        this.img = img;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSystemUser() {
        return systemUser;
    }

    public void setSystemUser(String systemUser) {
        this.systemUser = systemUser;
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setPackage_advanced(String package_advanced){
        this.package_advanced=package_advanced;
    }
    public String getPackage_advanced(){
        return package_advanced;
    }


}
