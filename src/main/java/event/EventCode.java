package event;

/**
 * A numbered app event, posted by EventManager.EventTrigger (1 = logout, 2 = a message to show,
 * 4/5 = start/stop picture-in-picture, 6 = finish, 4373 = reload).
 */
public class EventCode {
    private final int code;

    public EventCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
