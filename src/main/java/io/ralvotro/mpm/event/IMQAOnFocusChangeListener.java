/*
 * Wraps a focus-change listener so that each focus change is reported to the agent as a start
 * event before the original callback and an end event after it, with the line number kept from
 * construction.
 */
package io.ralvotro.mpm.event;

import android.view.View;

import io.ralvotro.mpm.IMQAMpmAgent;

public class IMQAOnFocusChangeListener implements View.OnFocusChangeListener {

    private View.OnFocusChangeListener listener;
    private int lineNumber;

    IMQAOnFocusChangeListener(View.OnFocusChangeListener listener, int lineNumber) {
        this.listener = listener;
        this.lineNumber = lineNumber;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        IMQAMpmAgent.getInstance().startEvent(listener.getClass().getSimpleName(), "onFocusChange", lineNumber);
        listener.onFocusChange(view, hasFocus);
        IMQAMpmAgent.getInstance().endEvent(listener.getClass().getSimpleName(), "onFocusChange");
    }

    /**
     * Factory for callers outside this package, which cannot reach the package-private
     * constructor.
     */
    public static IMQAOnFocusChangeListener newInstance(View.OnFocusChangeListener listener, int lineNumber) {
        return new IMQAOnFocusChangeListener(listener, lineNumber);
    }
}
