/*
 * Describes one menu entry by id, title and icon, with a sticky flag.
 */
package com.fenletix.payAndNonRenew.model;

import android.graphics.drawable.Drawable;

public class MenuAction {
    private String title;
    private Drawable icon;
    private boolean sticky;
    private int actionId = -1;

    public MenuAction(int actionId, String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
        this.actionId = actionId;
    }

    /**
     * Creates an entry with id -1 and no title or icon.
     */
    public MenuAction() {
        this(-1, null, null);
    }


    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    /**
     * sticky starts false, so this returns true until setSticky(true) is called.
     */
    public boolean isNotSticky() {
        return !sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
