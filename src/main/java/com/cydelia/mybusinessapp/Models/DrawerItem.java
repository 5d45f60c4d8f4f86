/*
 * Plain mutable holder; DrawerAdapter binds the icon on every row and reads the title only for
 * rows after position 0.
 */
package com.cydelia.mybusinessapp.Models;

/**
 * One row of the side drawer: an icon resource id and a title. The header row has no title.
 */
public class DrawerItem {
    private int icon;
    private String title;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
