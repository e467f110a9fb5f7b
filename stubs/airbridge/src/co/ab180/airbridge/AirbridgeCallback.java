// Stand-in for co.ab180.airbridge.AirbridgeCallback of the Airbridge Android SDK (not served).
package co.ab180.airbridge;

public interface AirbridgeCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable throwable);

    void onComplete();
}
