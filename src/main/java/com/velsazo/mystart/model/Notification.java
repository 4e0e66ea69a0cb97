/*
 * A user notification from the notifications request; read is the only field that can change after
 * parsing, through setRead.
 */
package com.velsazo.mystart.model;

public class Notification {
    private int id;
    private String title;
    private String message;
    private boolean read;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
