/*
 * Wraps a key listener, reporting each key callback to the agent as a start and an end event
 * around the original handler, and passing that handler's result back.
 */
package io.ralvotro.mpm.event;

import android.view.KeyEvent;
import android.view.View;

import io.ralvotro.mpm.IMQAMpmAgent;

public class IMQAOnKeyListener implements View.OnKeyListener {

    private View.OnKeyListener listener;
    private int lineNumber;

    IMQAOnKeyListener(View.OnKeyListener listener, int lineNumber) {
        this.listener = listener;
        this.lineNumber = lineNumber;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        IMQAMpmAgent.getInstance().startEvent(listener.getClass().getSimpleName(), "onKey", lineNumber);
        boolean ret = listener.onKey(view, keyCode, keyEvent);
        IMQAMpmAgent.getInstance().endEvent(listener.getClass().getSimpleName(), "onKey");
        // Returning the wrapped listener's result keeps the view's decision on whether the key was
        // consumed exactly as it would be without the wrapper.
        return ret;
    }

    public static IMQAOnKeyListener newInstance(View.OnKeyListener listener, int lineNumber) {
        return new IMQAOnKeyListener(listener, lineNumber);
    }
}
