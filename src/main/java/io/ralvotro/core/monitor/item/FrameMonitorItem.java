/*
 * Holds a frames-per-second value in items[0], which is -1 when unset. FrameMonitor fills it with
 * the size of its list of frame timestamps. There is no constructor, but the array initializer
 * already starts the value at -1, so init() is only needed when reusing an item.
 */
package io.ralvotro.core.monitor.item;

import io.ralvotro.core.monitor.MonitorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Description : Frame Monitor Data Entity
 */

public class FrameMonitorItem implements MonitorItem {
    public String[] label = { "fps" };
    public long[] items = { -1 };

    public void init() {
        for (int i = 0; i < label.length; i++) {
            items[i] = -1;
        }
    }

    public JSONObject toJson() {
        JSONObject returnRoot = new JSONObject();
        try {
            returnRoot = new JSONObject(toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnRoot;
    }

    public JSONArray toJsonArray() {
        return null;
    }

    /**
     * With a single label, the loop writes one pair and closes the object, for example {"fps":57}.
     */
    public String toJsonString() {
        StringBuilder returnString = new StringBuilder();
        returnString.append("{");
        for (int i = 0; i < label.length; i++) {
            returnString.append("\"");
            returnString.append(label[i]);
            returnString.append("\":");
            returnString.append(items[i]);
            if (i == label.length - 1)
                returnString.append("}");
            else
                returnString.append(",");
        }

        return returnString.toString();
    }

    public String toLogString() {
        StringBuilder returnString = new StringBuilder();
        returnString.append("\n");
        for (int i = 0; i < label.length; i++) {
            returnString.append(label[i]);
            returnString.append(" : ");
            returnString.append(items[i]);
            returnString.append("\n");
        }
        return returnString.toString();
    }

    /**
     * Stays true until setFramePerSecond stores a value of zero or more.
     */
    public boolean isNew() {
        return items[0] < 0;
    }

    public long getFramePerSecond() {
        return items[0];
    }

    public void setFramePerSecond(long value) {
        items[0] = value;
    }
}
