/*
 * Wraps a long-click listener, reporting each long click to the agent as a start and an end event
 * around the original handler and passing its result through.
 */
package io.ralvotro.mpm.event;

import android.view.View;

import io.ralvotro.mpm.IMQAMpmAgent;

public class IMQAOnLongClickListener implements View.OnLongClickListener {
    private View.OnLongClickListener listener;
    private int lineNumber;

    IMQAOnLongClickListener(View.OnLongClickListener listener, int lineNumber) {
        this.listener = listener;
        this.lineNumber = lineNumber;
    }

    @Override
    public boolean onLongClick(View view) {
        IMQAMpmAgent.getInstance().startEvent(listener.getClass().getSimpleName(), "onLongClick", lineNumber);
        boolean ret = listener.onLongClick(view);
        IMQAMpmAgent.getInstance().endEvent(listener.getClass().getSimpleName(), "onLongClick");
        // The view uses this value to decide whether the long click was consumed, so it must be
        // the wrapped listener's own answer.
        return ret;
    }


    public static IMQAOnLongClickListener newInstance(View.OnLongClickListener listener, int lineNumber) {
        return new IMQAOnLongClickListener(listener, lineNumber);
    }
}
