package com.melvadex.innisfreeapp.event;

/**
 * Legacy event asking the web screen to load a URL (type 0).
 */
public class UrlChangeEvent {
    private final int type;
    private final String url;

    public UrlChangeEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
