package event;

/**
 * A call of the web page's bridge (screen name, action type, value), e.g. a consent change.
 */
public class EventCallEvent {
    private final String screenName;
    private final String actionType;
    private final String value;

    public EventCallEvent(String screenName, String actionType, String value) {
        this.screenName = screenName;
        this.actionType = actionType;
        this.value = value;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getActionType() {
        return actionType;
    }

    public String getValue() {
        return value;
    }
}
