package io.ralvotro.core.monitor.item;

import io.ralvotro.core.dump.Resource.cpu.CPUProcessorInfo;
import io.ralvotro.core.monitor.MonitorItem;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Description : CPU Utilization Used in your Application
 */

public class CPUAppMonitorItem implements MonitorItem {
	/**
	 * utime - Amount of time that this process has been scheduled in user mode,
	 * measured in clock ticks (divide by
	 * sysconf(_SC_CLK_TCK)). This includes guest time, guest_time (time spent
	 * running a virtual CPU, see below), so that applications that are not
	 * aware of the guest time field do not lose that time from their
	 * calculations.
	 *
	 * stime - Amount of time that this process has been scheduled in kernel
	 * mode, measured in clock ticks (divide by sysconf(_SC_CLK_TCK)).
	 *
	 * cutime - Amount of time that this process's waited-for children have been
	 * scheduled in user mode, measured in clock ticks (divide by
	 * sysconf(_SC_CLK_TCK)). (See also times(2).) This includes guest time,
	 * cguest_time (time spent running a virtual CPU, see below).
	 *
	 * cstime - Amount of time that this process's waited-for children have been
	 * scheduled in kernel mode, measured in clock ticks (divide by
	 * sysconf(_SC_CLK_TCK)).
	 *
	 * (22) starttime - The time the process started after system boot. In
	 * kernels before Linux 2.6, this value was expressed in jiffies. Since
	 * Linux 2.6, the value is expressed in clock ticks (divide by
	 * sysconf(_SC_CLK_TCK)).
	 *
	 * The format for this field was %lu before Linux 2.6.
	 */
	public String[] label = { "utime", "stime", "cutime", "cstime", "starttime" };
	/**
	 * Both arrays have six slots but label has five. init() resets only the first five, no
	 * accessor touches index 5, and that slot keeps the -1 from this initializer.
	 */
	public long[] items = { -1, -1, -1, -1, -1, -1 };
	public int[] itemUsages = { -1, -1, -1, -1, -1, -1 };

	public CPUAppMonitorItem() {
		init();
	}

	/**
	 * -1 marks a value that has not been read yet. isNew() checks only utime.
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

	public String toJsonString() {
		try {
			StringBuilder returnString = new StringBuilder();
			double hz = -1;
			double usage = 0;
			Logger.d("Common", LogOption.Type.RESOURCE, "CPU_APP", "Get Process info");

			// When several entries carry "cpu MHz", the last one wins. With no entry, hz stays -1,
			// no value is computed and usage stays 0.
			for (Map cpuInfo : CPUProcessorInfo.getInstance().getCpuInfoList()) {
				if (cpuInfo.get("cpu MHz") != null) {
					Logger.d("Common", LogOption.Type.RESOURCE, "CPU_APP", "" + (String) cpuInfo.get("cpu MHz"));
					hz = Double.parseDouble((String) cpuInfo.get("cpu MHz"));
				}
			}
			if (hz > 0) {
				Logger.d("Common", LogOption.Type.RESOURCE, "CPU_APP", hz + "");
				// Unset usages are still -1 and count as -1 in this sum.
				int totalClock = getStimeUsage() + getUtimeUsage() + getCstimeUsage() + getCutimeUsage();
				Logger.d("Common", LogOption.Type.RESOURCE, "CPU_APP", "Total Clock : " + totalClock);
				// hz is a double, so this is floating-point division.
				double time_sec = totalClock / hz;
				// Percent is floored to two decimals. Example: totalClock 150, hz 1500 gives
				// time_sec 0.1, then floor(1000) / 100 = 10.0.
				usage = (Math.floor(time_sec * 10000) / 100);
				Logger.d("Common", LogOption.Type.RESOURCE, "CPU_APP", "Usage : " + usage);
			}

			returnString.append("{");
			// Only the usage value is emitted; the tick fields themselves are not written.
			returnString.append("\"").append("usage").append("\":").append(usage);
			returnString.append("}");
			return returnString.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public String toLogString() {
		return toJsonString();
	}

	public boolean isNew() {
		// A record counts as new until utime has been set to a value of zero or more.
		return items[0] < 0;
	}

	public long getCstime() {
		return items[3];
	}

	public int getCstimeUsage() {
		return itemUsages[3];
	}

	public long getCutime() {
		return items[2];
	}

	public int getCutimeUsage() {
		return itemUsages[2];
	}

	public long getStarttime() {
		return items[4];
	}

	public int getStarttimeUsage() {
		return itemUsages[4];
	}

	public long getStime() {
		return items[1];
	}

	public int getStimeUsage() {
		return itemUsages[1];
	}

	public long getUtime() {
		return items[0];
	}

	public int getUtimeUsage() {
		return itemUsages[0];
	}

	public void setCstime(long value) {
		items[3] = value;
	}

	public void setCstimeUsage(int value) {
		itemUsages[3] = value;
	}

	public void setCutime(long value) {
		items[2] = value;
	}

	public void setCutimeUsage(int value) {
		itemUsages[2] = value;
	}

	public void setStarttime(long value) {
		items[4] = value;
	}

	public void setStarttimeUsage(int value) {
		itemUsages[4] = value;
	}

	public void setStime(long value) {
		items[1] = value;
	}

	public void setStimeUsage(int value) {
		itemUsages[1] = value;
	}

	public void setUtime(long value) {
		items[0] = value;
	}

	public void setUtimeUsage(int value) {
		itemUsages[0] = value;
	}
}
