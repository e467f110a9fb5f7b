// Stand-in for com.facebook.appevents.AppEventsLogger of the Facebook Android SDK (facebook-core): an
// ad/analytics service, so a plain stand-in. No upload: the events are kept in memory (LOGGED) so a run can read what was sent.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    /** One logged event: its name, value (purchase amount or valueToSum) and parameters. */
    public static class Event {
        public final String name;
        public final double value;
        public final Bundle params;

        Event(String name, double value, Bundle params) {
            this.name = name;
            this.value = value;
            this.params = params == null ? new Bundle() : new Bundle(params);
        }
    }

    public static final List<Event> LOGGED = new ArrayList<>();
    public static Application activatedApp;

    private AppEventsLogger(Context context) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public static void activateApp(Application application) {
        activatedApp = application;
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        synchronized (LOGGED) {
            LOGGED.add(new Event(eventName, valueToSum, parameters));
        }
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        if (purchaseAmount == null || currency == null) {
            throw new IllegalArgumentException("purchaseAmount and currency cannot be null");
        }
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, purchaseAmount.doubleValue(), params);
    }
}
