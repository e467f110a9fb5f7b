/*
 * Holds one shared list of access point filters and decides whether the current Wi-Fi connection
 * matches any of them. Entries are added with addAp or replaced as a whole through setApList.
 * check compares each entry's gateway IP, SSID and BSSID against the live connection, and an empty
 * string in any entry field matches anything.
 */
package io.ralvotro.core.network;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeping and managing Access point list
 */
public class AccessPointList {
    /**
     * Must not be null, because check calls size() on it. getApList returns this same list, so
     * changes made through it affect check.
     */
    private List<AccessPoint> apList;
    private static final AccessPointList singleton = new AccessPointList();

    /**
     * @brief Check if the connected AP matches one of the registered APs
     * @param context application context
     * @return boolean  true if the list is empty or the connected AP matches an entry
     */
    public boolean check(Context context) {
        WifiManager wm = NetworkInfo.getWifiManager(context);
        if (wm == null) {
            return false;
        }
        // With no filters registered every connection is accepted, but only after a WifiManager
        // was obtained.
        if (apList.size() == 0) {
            return true;
        }
        if (wm.isWifiEnabled()) {
            DhcpInfo dhcpInfo = wm.getDhcpInfo();
            WifiInfo wifiInfo = wm.getConnectionInfo();

            int ipAddress = dhcpInfo.gateway;
            String curIp = String.format("%d.%d.%d.%d",
                    (ipAddress & 0xff),
                    (ipAddress >> 8 & 0xff),
                    (ipAddress >> 16 & 0xff),
                    (ipAddress >> 24 & 0xff));
            for (AccessPoint accessPoint : apList) {
                if ((accessPoint.ipAddress.equals("") || accessPoint.ipAddress.equals(curIp)) &&
                    (accessPoint.ssid.equals("") || accessPoint.ssid.equals(wifiInfo.getSSID())) &&
                    (accessPoint.bssid.equals("") || accessPoint.bssid.equals(wifiInfo.getBSSID()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private AccessPointList() {
        this.apList = new ArrayList<AccessPoint>();
    }

    public static AccessPointList getInstance() {
        return singleton;
    }

    public void addAp(AccessPoint data) {
        this.apList.add(data);
    }

    public List<AccessPoint> getApList() {
        return apList;
    }

    public void setApList(List<AccessPoint> apList) {
        this.apList = apList;
    }
}
