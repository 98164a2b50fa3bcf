/*
 * A RecyclerView that can have its fling turned off and that reports where each touch starts.
 * Every ACTION_DOWN passes its y coordinate to the listener set by setMotionEventCallBack before
 * normal dispatch, so the listener runs before any child or scroll handling.
 */
package com.lorlania.inmolife.module_gosdevice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    public boolean fastScrollEnabled=true;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public CustomRecyclerView(Context context, AttributeSet attributes, int defaultStyle) {
        super(context, attributes, defaultStyle);
    }

    /**
     * Flings only while fast scrolling is enabled.
     */
    @Override public boolean fling(final int velocityX, final int velocityY) {
        // Returning false tells callers that no fling started, so the list stops where the finger
        // left it.
        if (fastScrollEnabled) {
            return super.fling(velocityX, velocityY);
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down action is reported; move and up events go straight to normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchListener != null) {
                touchListener.onTouchDown(event.getY());
            }
        }
        return super.dispatchTouchEvent(event);
    }


    public interface OnTouchDownListener {
        void onTouchDown(float event);
    }

    /**
     * At most one listener is held; a later call to setMotionEventCallBack replaces it, and null
     * stops the reports.
     */
    public OnTouchDownListener touchListener;


    public void setFastScrollEnabled(boolean fastScrollEnabled) {
        this.fastScrollEnabled = fastScrollEnabled;
    }


    public void setMotionEventCallBack(OnTouchDownListener listener) {
        touchListener = listener;
    }
}
