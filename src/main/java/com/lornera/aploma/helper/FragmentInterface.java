/*
 * Contract for an implementer that takes edit text in and returns it, shows or hides an edit image
 * and a save button, receives a ListItem list, saves, and resets an adapter entry by position and
 * package name.
 */
package com.lornera.aploma.helper;

import com.lornera.aploma.ListItem;

import java.util.List;

public interface FragmentInterface {

    public void setEditText(String setEditTextData);

    public String getEditTextFromTextView();

    public void setEditTextForUpdation(String text);

    public void showEditImage();

    public void hideEditImage();

    public void showSaveButton();

    public void setData(List<ListItem> setData);

    public void hideSaveButton();

    public void saveData();

    public void resetAdapter(int listPosition, String packageName);

    public void allLockList();

    public void setNewProfile();
}
