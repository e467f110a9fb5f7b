package event;

/**
 * A page/navigation event on the bus. Type 0 carries a URL for MainActivity to open (AppUtil
 * showMessage, WebUrlUtils openPipProduct), 3 = the main page has loaded, 4 = the app is closing,
 * 5 = the page failed on the network.
 */
public class EventPayload {
    private final int type;
    private String url;

    public EventPayload(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
