/*
 * Holds one user's name, photo and selection flag for a selectable list.
 */
package com.raltazo.iweight.entity;

import android.graphics.Bitmap;

/** A user offered for a Google Fit / Fitbit binding. */
public class FitUser {
    private String userName;
    private Bitmap userPhoto;
    /**
     * Unselected by default; changed only through setSelected.
     */
    private boolean selected;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public Bitmap getUserPhoto() { return userPhoto; }
    public void setUserPhoto(Bitmap userPhoto) { this.userPhoto = userPhoto; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
