/*
 * Holds twelve network counters as raw long values with derived int usages, in parallel arrays
 * indexed by label position. The indexes run trb 0, ttb 1, trp 2, ttp 3, mrb 4, mtb 5, mrp 6, mtp
 * 7, urb 8, utb 9, urp 10, utp 11. -1 marks a slot as unset. setUsage(String, long) finds a slot
 * by its label and derives its usage from the stored counter and the value passed in. The JSON and
 * log serializers emit only the usages.
 */
package io.ralvotro.core.monitor.item;

import io.ralvotro.core.monitor.MonitorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Description : Network Monitoring Data Entity
 */

public class NetworkMonitorItem implements MonitorItem {
	/**
	 * trb : Total Read Bytes ttb : Total Transfer Bytes trp : Total Read
	 * Packets ttp : Total Transfer Packets mrb = Mobile Received Bytes mtb :
	 * Mobile Transported Bytes mrp : Mobile Received Packets mtp : Mobile
	 * Transported Packets urb : Wifi Received Bytes utb : Wifi Transfered Bytes
	 * urp : Wifi Received Packets utp : Wifi Transfered Packets
	 */
	public String[] label = { "trb", "ttb", "trp", "ttp", "mrb", "mtb", "mrp", "mtp", "urb", "utb", "urp", "utp" };
	/**
	 * items holds the raw counters that setUsage(String, long) subtracts from, and itemUsages
	 * holds the results the serializers print. Both must keep the label length and order.
	 */
	public long[] items = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	public int[] itemUsages = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	public NetworkMonitorItem() {
		init();
	}

	public void init() {
		for (int i = 0; i < label.length; i++) {
			items[i] = -1;
			itemUsages[i] = -1;
		}
	}

	/**
	 * Scans every label, so an identifier that matches no label changes nothing. When the stored
	 * counter is -1, the usage is reset to -1 rather than computed.
	 */
	public void setUsage(String identifier, long value) {
		for (int i = 0; i < label.length; i++) {
			if (label[i].equals(identifier)) {
				if (getNetworkItem(i) != -1) {
					// The usage is the stored counter minus the passed value. For example, a
					// stored trb of 5000 and a value of 3000 give 2000. A passed value larger than
					// the stored one gives a negative usage, and the int cast truncates
					// differences beyond the int range.
					int v = (int) (getNetworkItem(i) - value);
					setUsage(i, v);
				}
				else
					setUsage(i, -1);
			}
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
	 * With no usages set, the output is {"trb":-1,"ttb":-1,...,"utp":-1}. The comma becomes the
	 * closing brace on the last label.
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

	private long getNetworkItem(int index) {
		return items[index];
	}

	public long getMrb() {
		return items[4];
	}

	public  int getMrbUsage() {
		return itemUsages[4];
	}

	public long getMrp() {
		return items[6];
	}

	public int getMrpUsage() {
		return itemUsages[6];
	}

	public long getMtb() {
		return items[5];
	}

	public int getMtbUsage() {
		return itemUsages[5];
	}

	public long getMtp() {
		return items[7];
	}

	public int getMtpUsage() {
		return itemUsages[7];
	}

	public long getTrb() {
		return items[0];
	}

	public int getTrbUsage() {
		return itemUsages[0];
	}

	public long getTrp() {
		return items[2];
	}

	public int getTrpUsage() {
		return itemUsages[2];
	}

	public long getTtb() {
		return items[1];
	}

	public int getTtbUsage() {
		return itemUsages[1];
	}

	public long getTtp() {
		return items[3];
	}

	public int getTtpUsage() {
		return itemUsages[3];
	}

	public long getUrb() {
		return items[8];
	}

	public int getUrbUsage() {
		return itemUsages[8];
	}

	public long getUrp() {
		return items[10];
	}

	public int getUrpUsage() {
		return itemUsages[10];
	}

	/**
	 * There is no range check, so an index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
	 */
	public int getUsage(int i) {
		return itemUsages[i];
	}

	public long getUtb() {
		return items[9];
	}

	public int getUtbUsage() {
		return itemUsages[9];
	}

	public long getUtp() {
		return items[11];
	}

	public int getUtpUsage() {
		return itemUsages[11];
	}

	/**
	 * Only trb is checked, so an item that has other counters set but no trb still reports as new.
	 */
	public boolean isNew() {
		return items[0] < 0;
	}

	public void setMrb(long value) {
		items[4] = value;
	}

	public void setMrbUsage(int value) {
		itemUsages[4] = value;
	}

	public void setMrp(long value) {
		items[6] = value;
	}

	public void setMrpUsage(int value) {
		itemUsages[6] = value;
	}

	public void setMtb(long value) {
		items[5] = value;
	}

	public void setMtbUsage(int value) {
		itemUsages[5] = value;
	}

	public void setMtp(long value) {
		items[7] = value;
	}

	public void setMtpUsage(int value) {
		itemUsages[7] = value;
	}

	private void setNetworkItem(int index, long value) {
		items[index] = value;
	}

	public void setTrb(long value) {
		items[0] = value;
	}

	public void setTrbUsage(int value) {
		itemUsages[0] = value;
	}

	public void setTrp(long value) {
		items[2] = value;
	}

	public void setTrpUsage(int value) {
		itemUsages[2] = value;
	}

	public void setTtb(long value) {
		items[1] = value;
	}

	public void setTtbUsage(int value) {
		itemUsages[1] = value;
	}

	public void setTtp(long value) {
		items[3] = value;
	}

	public void setTtpUsage(int value) {
		itemUsages[3] = value;
	}

	public void setUrb(long value) {
		items[8] = value;
	}

	public void setUrbUsage(int value) {
		itemUsages[8] = value;
	}

	public void setUrp(long value) {
		items[10] = value;
	}

	public void setUrpUsage(int value) {
		itemUsages[10] = value;
	}

	/**
	 * Writes the slot directly without the stored-counter check that setUsage(String, long)
	 * performs, so any value, including -1, is stored as given.
	 */
	public void setUsage(int i, int value) {
		itemUsages[i] = value;
	}

	public void setUtb(long value) {
		items[9] = value;
	}

	public void setUtbUsage(int value) {
		itemUsages[9] = value;
	}

	public void setUtp(long value) {
		items[11] = value;
	}

	public void setUtpUsage(int value) {
		itemUsages[11] = value;
	}
}
