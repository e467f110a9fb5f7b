package com.melvadex.innisfreeapp.listener.common.dialog;

/**
 * What a network error popup runs again when the user asks to retry.
 */
public interface RetryTarget {
    void retry(int code);
}
