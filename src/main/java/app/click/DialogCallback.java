package app.click;

/**
 * The result of a PopupHelper popup: 0 left, 1 right, 2 close.
 */
public interface DialogCallback {
    void onResult(int result);
}
