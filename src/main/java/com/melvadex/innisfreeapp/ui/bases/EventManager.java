package com.melvadex.innisfreeapp.ui.bases;

import event.EventCallEvent;
import event.EventCode;
import event.EventMessage;
import event.EventPayload;
import event.FlagEvent;

import z1.c_2;

public class EventManager {

    private static EventManager instance;

    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void postEvent(EventCallEvent event) {
        getBus().l(event);
    }

    public c_2 getBus() {
        return c_2.c();
    }

    public EventTrigger createTrigger(final int eventCode) {
        return new EventTrigger(eventCode);
    }

    public void postFlagEvent(boolean flag) {
        FlagEvent event = new FlagEvent(flag);
        getBus().l(event);
    }

    public void postEvent(EventMessage message) {
        getBus().l(message);
    }

    public void postEvent(EventPayload payload) {
        getBus().l(payload);
    }

    public class EventTrigger {

        private final int code;

        private EventTrigger(final int code) {
            this.code = code;
        }

        public void post() {
            EventCode event = new EventCode(code);
            getBus().l(event);
        }

    }

}
