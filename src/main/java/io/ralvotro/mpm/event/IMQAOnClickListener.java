/*
 * Wraps a click listener so that each click is reported to the agent as a start event before the
 * original handler runs and an end event after it, tagged with the line number given at
 * construction.
 */
package io.ralvotro.mpm.event;

import android.view.View;

import io.ralvotro.mpm.IMQAMpmAgent;

public class IMQAOnClickListener implements View.OnClickListener {

    private View.OnClickListener listener;
    private int lineNumber;

    IMQAOnClickListener(View.OnClickListener listener, int lineNumber) {
        this.listener = listener;
        this.lineNumber = lineNumber;
    }

    @Override
    public void onClick(View view) {
        // Start and end both use the wrapped listener's class name, not this wrapper's, and the
        // same method name.
        IMQAMpmAgent.getInstance().startEvent(listener.getClass().getSimpleName(), "onClick", lineNumber);
        listener.onClick(view);
        IMQAMpmAgent.getInstance().endEvent(listener.getClass().getSimpleName(), "onClick");

    }

    public static IMQAOnClickListener newInstance(View.OnClickListener listener, int lineNumber) {
        return new IMQAOnClickListener(listener, lineNumber);
    }
}
