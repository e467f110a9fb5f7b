package event;

/**
 * A numbered message event (1001 = the membership request failed).
 */
public class EventMessage {
    private final int type;

    public EventMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
