/*
 * Wraps a touch listener so that every touch callback, one for each MotionEvent the view delivers,
 * is reported to the agent as a start and an end event around the original handler.
 */
package io.ralvotro.mpm.event;

import android.view.MotionEvent;
import android.view.View;

import io.ralvotro.mpm.IMQAMpmAgent;

public class IMQAOnTouchListener implements View.OnTouchListener {

    private View.OnTouchListener listener;
    private int lineNumber;

    IMQAOnTouchListener(View.OnTouchListener listener, int lineNumber) {
        this.listener = listener;
        this.lineNumber = lineNumber;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        IMQAMpmAgent.getInstance().startEvent(listener.getClass().getSimpleName(), "onTouch", lineNumber);
        boolean ret = listener.onTouch(view, motionEvent);
        IMQAMpmAgent.getInstance().endEvent(listener.getClass().getSimpleName(), "onTouch");
        // Passing the original result through keeps the view's own touch handling unchanged when
        // the wrapped listener does not consume the event.
        return ret;
    }

    public static IMQAOnTouchListener newInstance(View.OnTouchListener listener, int lineNumber) {
        return new IMQAOnTouchListener(listener, lineNumber);
    }
}
