package event;

/**
 * Tells MainActivity that a deep link is waiting to be opened.
 */
public class FlagEvent {
    private final boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
