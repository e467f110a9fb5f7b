/*
 * Wraps the default EventBus in a lazily created singleton so callers post through one place. The
 * post methods forward messages, payloads, call events and boolean flag events unchanged.
 * createTrigger binds an integer code into an EventTrigger whose fire posts a new EventCode, which
 * BaseFragmentActivity receives once registered on the same bus.
 */
package com.melvadex.innisfreeapp.ui.bases;

import event.EventCallEvent;
import event.EventCode;
import event.EventMessage;
import event.EventPayload;
import event.FlagEvent;

import org.greenrobot.eventbus.EventBus;

public class EventManager {

    private static EventManager instance;

    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void postEvent(EventCallEvent event) {
        getBus().post(event);
    }

    public EventBus getBus() {
        return EventBus.getDefault();
    }

    public EventTrigger createTrigger(final int eventCode) {
        return new EventTrigger(eventCode);
    }

    public void postFlagEvent(boolean flag) {
        FlagEvent event = new FlagEvent(flag);
        getBus().post(event);
    }

    public void postEvent(EventMessage message) {
        getBus().post(message);
    }

    public void postEvent(EventPayload payload) {
        getBus().post(payload);
    }

    public class EventTrigger {

        private final int code;

        private EventTrigger(final int code) {
            this.code = code;
        }

        /**
         * Builds a new EventCode on each call, so one trigger can be fired more than once.
         */
        public void fire() {
            EventCode event = new EventCode(code);
            getBus().post(event);
        }

    }

}
