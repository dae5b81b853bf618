/*
 * Keeps a bounded queue of log lines and redraws all of them on each append. It moves itself with
 * the finger by the raw screen distance between touch events.
 */
package com.norreren.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayDeque;

/**
 * Shows the latest lines DSWDebug logs while debug is on; it can be dragged around the screen.
 */
public class DSWDraggableLogView extends TextView {
    private static final int MAX_LINES = 50;
    private final ArrayDeque<String> lines = new ArrayDeque<>();
    private float lastX;
    private float lastY;

    public DSWDraggableLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void appendLog(String line) {
        // At 50 lines the oldest is dropped before the new one is added, so the view never shows
        // more than 50.
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(line);
        // Rejoins every line on each append, so calls must come on the view's thread, as DSWDebug
        // posts them.
        setText(String.join("\n", lines));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Consuming the down event is what lets the view receive the move events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: a finger moving from raw x 100 to 130 shifts the view 30 pixels right.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
