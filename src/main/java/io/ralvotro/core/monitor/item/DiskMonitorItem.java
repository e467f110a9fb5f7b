package io.ralvotro.core.monitor.item;

import io.ralvotro.core.monitor.MonitorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Description : 디스크 모니터 데이터객체를 JSON화 한다.
 */

public class DiskMonitorItem implements MonitorItem {
	/**
	 * trb : Total Read Bytes ttb : Total Transfer Bytes trp : Total Read
	 * Packets ttp : Total Transfer Packets mrb = Mobile Received Bytes mtb :
	 * Mobile Transported Bytes mrp : Mobile Received Packets mtp : Mobile
	 * Transported Packets urb : Wifi Received Bytes utb : Wifi Transfered Bytes
	 * urp : Wifi Received Packets utp : Wifi Transfered Packets
	 */
	public String[] label = { "trb", "ttb", "trp", "ttp", "mrb", "mtb", "mrp", "mtp", "urb", "utb", "urp", "utp" };
	/**
	 * The labels match NetworkMonitorItem, but this class has no per-field setters. Values are
	 * written straight into the public arrays.
	 */
	public long[] items = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	public int[] itemUsages = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	public DiskMonitorItem() {
		init();
	}

	/**
	 * Both arrays reset to -1, the not-yet-read marker.
	 */
	public void init() {
		for (int i = 0; i < label.length; i++) {
			items[i] = -1;
			itemUsages[i] = -1;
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
	 * Unlike the other items, the raw items values are written, not itemUsages. Unset fields
	 * appear as -1.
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

	/**
	 * The log output uses the same raw values as the JSON.
	 */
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
	 * A record counts as new until trb has been set to a value of zero or more.
	 */
	public boolean isNew() {
		return items[0] < 0;
	}

}
