/*
 * Holds one contact row's icon id, title and content in plain mutable fields with no checks:
 * values start as 0 and null, and the setters store what they are given.
 */
package com.cydelia.mybusinessapp.Models;

/**
 * One entry of the contact screen: an icon resource id, a title and its content.
 */
public class ContactItem {
    private int icon;
    private String title;
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
