// Stand-in for the push SDK's missing internals (com.valtarel.sdk): one push message read from its extras
// (d.f_2 is this one).
package com.valtarel.sdk.model;

import android.os.Bundle;

public class PushMessage {
    public String msgId;
    public String notiTitle;
    public String notiMsg;
    public String msgType;
    public String notiType;
    public String popupFlag;
    public String notiImg;
    public String thumbnail;
    public String link;
    public String data;
    public String delayTime;
    public String colorIconYn;
    /** The notification's title and text: notiTitle and notiMsg. */
    public String title;
    public String message;
    private int notificationId;

    public PushMessage(Bundle extras) {
        Bundle b = extras != null ? extras : new Bundle();
        msgId = b.getString("msgId");
        notiTitle = b.getString("notiTitle");
        notiMsg = b.getString("notiMsg");
        msgType = b.getString("msgType");
        notiType = b.getString("notiType");
        popupFlag = b.getString("popupFlag");
        notiImg = b.getString("notiImg");
        thumbnail = b.getString("thumbnail");
        link = b.getString("link");
        data = b.getString("data");
        delayTime = b.getString("delayTime");
        colorIconYn = b.getString("colorIconYn");
        title = notiTitle;
        message = notiMsg;
        notificationId = b.getInt("notificationId", 0);
    }

    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public String toString() {
        return "PushMessage{msgId=" + msgId + ", notiTitle=" + notiTitle + ", notiMsg=" + notiMsg + ", msgType=" + msgType
                + ", notiType=" + notiType + ", link=" + link + ", notificationId=" + notificationId + "}";
    }
}
