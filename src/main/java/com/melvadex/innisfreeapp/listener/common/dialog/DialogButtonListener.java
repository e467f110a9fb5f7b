package com.melvadex.innisfreeapp.listener.common.dialog;

import app.click.ConfirmListener;

/**
 * Legacy dialog buttons by place; onClose is the close button. Given to MultiButtonDialog as its
 * ConfirmListener.
 */
public interface DialogButtonListener extends ConfirmListener {
    void onClose();

    @Override
    default void onCancel() {
        onClose();
    }
}
