package com.melvadex.innisfreeapp.common.dialog.listener;

import app.click.ConfirmListener;

/**
 * Legacy dialog buttons by meaning: positive is the right button, neutral the left one, negative
 * the close button. Given to MultiButtonDialog as its ConfirmListener.
 */
public interface DialogButtonListener extends ConfirmListener {
    void onPositiveClick();

    void onNeutralClick();

    void onNegativeClick();

    @Override
    default void onRightClick() {
        onPositiveClick();
    }

    @Override
    default void onLeftClick() {
        onNeutralClick();
    }

    @Override
    default void onCancel() {
        onNegativeClick();
    }
}
