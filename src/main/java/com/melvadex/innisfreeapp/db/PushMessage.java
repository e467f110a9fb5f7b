package com.melvadex.innisfreeapp.db;

/**
 * One stored push message of the inbox (table push_message, see PushRepository).
 */
public class PushMessage {
    public long id;
    public String alert;
    public String title;
    public String subtitle;
    public String mediaUrl;
    public String url;
    public boolean read;
    /** When it was stored, in milliseconds. */
    public long timestamp;
}
