/*
 * Holds one render measurement through plain accessors: an id, the screen it belongs to, a render
 * speed and the time it was taken.
 */
package io.ralvotro.core.store;

import java.util.Date;

/**
 *  RenderSummary table
 */
public class RenderSummary {
    private int render_id; // render id
    private String screenName; // screen name
    private long renderSpeed;
    private Date renderTime;

    public void setRenderTime(Date date) {
        this.renderTime = date;
    }

    /**
     * Overload for a raw timestamp, which DateConverter.toDate turns into the stored Date.
     */
    public void setRenderTime(long ts) {
        this.renderTime = DateConverter.toDate(ts);
    }

    public long getRenderSpeed() {
        return this.renderSpeed;
    }

    public Date getRenderTime() {
        return this.renderTime;
    }

    public int getRender_id() { return render_id; }

    public String getScreenName() { return screenName; }

    public void setRenderSpeed(long renderSpeed) {
        this.renderSpeed = renderSpeed;
    }

    public void setRender_id(int render_id) { this.render_id = render_id; }

    public void setScreenName(String screenName) { this.screenName = screenName; }
}
