/*
 * Holds ten CPU time fields, user through guest_nice, as raw counters plus derived usage values.
 * Both are kept in parallel int arrays indexed by label position, with -1 meaning unset. The JSON
 * and log serializers emit only the usage values, not the raw counters. isNew reports whether a
 * user counter has been stored yet. The named getters and setters map fields to indexes: user 0,
 * nice 1, system 2, idle 3, iowait 4, irq 5, softirq 6, steal 7, guest 8, guest_nice 9.
 */
package io.ralvotro.core.monitor.item;

import io.ralvotro.core.monitor.MonitorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Description : Default CPU Utilization
 *
 */

public class CPUMonitorItem implements MonitorItem {
	/**
	 * user: normal processes executing in user mode nice: niced processes
	 * executing in user mode system: processes executing in kernel mode idle:
	 * twiddling thumbs iowait: waiting for I/O to complete irq: servicing
	 * interrupts softirq: servicing softirq
	 */
	public String[] label = { "user", "nice", "system", "idle", "iowait", "irq", "softirq", "steal", "guest",
			"guest_nice" };
	/**
	 * init and both serializers walk label and index items and itemUsages with the same i, so all
	 * three arrays must keep the same length and order.
	 */
	public int[] items = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	public int[] itemUsages = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	public CPUMonitorItem() {
		init();
	}

	/**
	 * Resetting to -1 puts the object back into the state where isNew() returns true.
	 */
	public void init() {
		for (int i = 0; i < label.length; i++) {
			items[i] = -1;
			itemUsages[i] = -1;
		}
	}

	/**
	 * If the built string fails to parse, the JSONException is printed and an empty JSONObject is
	 * returned instead.
	 */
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
	 * With nothing set, the result is {"user":-1,"nice":-1,...,"guest_nice":-1}. The last label
	 * appends the closing brace instead of a comma, so the braces only balance while label is
	 * non-empty.
	 */
	public String toJsonString() {
		StringBuilder returnString = new StringBuilder();
		returnString.append("{");
		for (int i = 0; i < label.length; i++) {
			returnString.append("\"");
			returnString.append(label[i]);
			returnString.append("\":");
			returnString.append(itemUsages[i]);
			if (i == label.length - 1)
				returnString.append("}");
			else
				returnString.append(",");
		}

		return returnString.toString();
	}

	/**
	 * Produces a leading newline and then one "label : usage" line per field, for example "idle :
	 * 40".
	 */
	public String toLogString() {
		StringBuilder returnString = new StringBuilder();
		returnString.append("\n");
		for (int i = 0; i < label.length; i++) {
			returnString.append(label[i]);
			returnString.append(" : ");
			returnString.append(itemUsages[i]);
			returnString.append("\n");
		}
		return returnString.toString();
	}

	/**
	 * Only the user counter is checked, so setting any other field alone still leaves the item
	 * counted as new.
	 */
	public boolean isNew() {
		return items[0] < 0;
	}

	public int getGuest() {
		return items[8];
	}

	public int getGuestUsage() {
		return itemUsages[8];
	}

	public int getGuest_nice() {
		return items[9];
	}

	public int getGuest_niceUsage() {
		return itemUsages[9];
	}

	public int getIdle() {
		return items[3];
	}

	public int getIdleUsage() {
		return itemUsages[3];
	}

	public int getIowait() {
		return items[4];
	}

	public int getIowaitUsage() {
		return itemUsages[4];
	}

	public int getIrq() {
		return items[5];
	}

	public int getIrqUsage() {
		return itemUsages[5];
	}

	public int getNice() {
		return items[1];
	}

	public int getNiceUsage() {
		return itemUsages[1];
	}

	public int getSoftirq() {
		return items[6];
	}

	public int getSoftirqUsage() {
		return itemUsages[6];
	}

	public int getSteal() {
		return items[7];
	}

	public int getStealUsage() {
		return itemUsages[7];
	}

	public int getSystem() {
		return items[2];
	}

	public int getSystemUsage() {
		return itemUsages[2];
	}

	public int getUser() {
		return items[0];
	}

	public int getUserUsage() {
		return itemUsages[0];
	}

	public void setGuest(int value) {
		items[8] = value;
	}

	public void setGuestUsage(int value) {
		itemUsages[8] = value;
	}

	public void setGuest_nice(int value) {
		items[9] = value;
	}

	public void setGuest_niceUsage(int value) {
		itemUsages[9] = value;
	}

	public void setIdle(int value) {
		items[3] = value;
	}

	public void setIdleUsage(int value) {
		itemUsages[3] = value;
	}

	public void setIowait(int value) {
		items[4] = value;
	}

	public void setIowaitUsage(int value) {
		itemUsages[4] = value;
	}

	public void setIrq(int value) {
		items[5] = value;
	}

	public void setIrqUsage(int value) {
		itemUsages[5] = value;
	}

	public void setNice(int value) {
		items[1] = value;
	}

	public void setNiceUsage(int value) {
		itemUsages[1] = value;
	}

	public void setSoftirq(int value) {
		items[6] = value;
	}

	public void setSoftirqUsage(int value) {
		itemUsages[6] = value;
	}

	public void setSteal(int value) {
		items[7] = value;
	}

	public void setStealUsage(int value) {
		itemUsages[7] = value;
	}

	public void setSystem(int value) {
		items[2] = value;
	}

	public void setSystemUsage(int value) {
		itemUsages[2] = value;
	}

	public void setUser(int value) {
		items[0] = value;
	}

	public void setUserUsage(int value) {
		itemUsages[0] = value;
	}
}
