/*
 * Plain mutable holder, filled by JSONParser.parseNotifications and read by NotificationsAdapter
 * for rows and by NotificationService for the posted alert.
 */
package com.cydelia.mybusinessapp.Models;

/**
 * One notification from the server: its heading and its content.
 */
public class Notifications {
    private String title;
    private String content;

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
