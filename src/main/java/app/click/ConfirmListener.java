package app.click;

/**
 * The buttons of the app's popups (MultiButtonDialog, OneButtonDialog, EndPopupDialog): left,
 * right, and the close button or back key.
 */
public interface ConfirmListener {
    void onLeftClick();

    void onRightClick();

    void onCancel();
}
