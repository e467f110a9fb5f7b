package com.melvadex.innisfreeapp.event;

/**
 * Legacy screen-navigation event: type 1 goes home, type 8 resets to the main page at the given
 * destination.
 */
public class NavigationEvent {
    private final int type;
    private int destination = -1;

    public NavigationEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getDestination() {
        return destination;
    }

    public void setDestination(int destination) {
        this.destination = destination;
    }
}
