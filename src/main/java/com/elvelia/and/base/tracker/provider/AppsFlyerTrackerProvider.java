/*
 * Forwards tracking events to AppsFlyer. init passes the shared context, cast to Application, and
 * the optional conversion listener to AppsFlyerUtil.init. send maps a GADataModel through
 * AppsFlyerInterpreter into an event name and value map, then logs it on
 * AppsFlyerLib.getInstance(). Unlike the QG provider, it never calls setTracker.
 */
package com.elvelia.and.base.tracker.provider;

import android.app.Application;
import android.util.Log;
import android.util.Pair;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.AppsFlyerInterpreter;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.AppsFlyerUtil;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

/**
 * <b> Class Description </b>
 *
 * <UL>
 * <LI>AppsFlyerTrackerProvider class creating object AppsFlyerInterpreter</LI>
 * <LI>AppsFlyerLib : AppsFlyerLib main used for event send from the app to AF</LI>
 */

public class AppsFlyerTrackerProvider extends TrackerProvider<AppsFlyerLib, Pair<String, Map<String, Object>>> {
    private AppsFlyerConversionListener conversionDataListener;

    /**
     * With this constructor, conversionDataListener stays null when it is handed to
     * AppsFlyerUtil.init.
     */
    public AppsFlyerTrackerProvider(boolean enableBacklogging) {
        super(null, enableBacklogging);
        trackingType = AmoreTracker.TrackingType.APPSFLYER;
    }

    public AppsFlyerTrackerProvider(boolean enableBacklogging, AppsFlyerConversionListener afConversionListener) {
        super(null, enableBacklogging);
        this.conversionDataListener = afConversionListener;
        trackingType = AmoreTracker.TrackingType.APPSFLYER;
    }

    @Override
    protected TrackerInterpreter<Pair<String, Map<String, Object>>> createInterpreter() {
        return new AppsFlyerInterpreter();
    }

    @Override
    public void init() {
        // The shared context has to be an Application here, because there is no instanceof check
        // before the cast.
        AppsFlyerUtil.init((Application) AmoreTracker.getContext(), conversionDataListener);
    }

    @Override
    public void send(GADataModel gaDataModel) {
        // A null result from the interpreter means nothing is logged. Exceptions raised while
        // logging are absorbed.
        Pair<String, Map<String, Object>> event = mTrackerInterpreter.doAction(gaDataModel);
        if (event != null) {
            try {
                AppsFlyerLib.getInstance().logEvent(AmoreTracker.getContext(), event.first, event.second);
                if (AmoreTracker.getInstance().isDebugEnable())
                    Log.d(AmoreTracker.TAG, "    AppsFlyer tracker send key = " + event.first + ", value : " + event.second);
            } catch (Exception e) {

            }
        }
    }
}
