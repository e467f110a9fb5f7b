// Stand-in for com.kakao.ad.tracker.KakaoAdTracker of the Kakao ad tracker SDK (an ad service; not served).
// No upload: sent events are kept (SENT) so a run can read what the app sent.
package com.kakao.ad.tracker;

import java.util.ArrayList;
import java.util.List;

public class KakaoAdTracker {

    private static final KakaoAdTracker INSTANCE = new KakaoAdTracker();

    public static final List<Object> SENT = new ArrayList<>();

    public static KakaoAdTracker getInstance() {
        return INSTANCE;
    }

    public void sendEvent(Object event) {
        if (event == null) return;
        synchronized (SENT) {
            SENT.add(event);
        }
    }
}
