package com.melvadex.innisfreeapp.event;

/**
 * Legacy event carrying the cart's item count as the server sent it.
 */
public class CartCountEvent {
    private final String count;

    public CartCountEvent(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }
}
