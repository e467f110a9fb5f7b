package com.melvadex.innisfreeapp.ui.common.view;

/**
 * Told when a bottom menu panel asks to be closed.
 */
public interface CloseBottomMenuListener {
    void onCloseBottomMenu();
}
