package com.melvadex.innisfreeapp.event;

/**
 * Legacy side menu event: 0 open, 1 and 2 open a side menu page, 3 close.
 */
public class SideBarMenuEvent {
    private final int type;

    public SideBarMenuEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
