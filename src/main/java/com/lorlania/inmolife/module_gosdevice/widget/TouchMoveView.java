/*
 * A LinearLayout the user can drag around inside its parent and tap like a button. onLayout
 * records the parent's size as the drag bounds, and onTouchEvent moves the view by the raw-screen
 * finger delta and clamps it to those bounds. On release, a total movement under 10 pixels on both
 * axes counts as a click.
 */
package com.lorlania.inmolife.module_gosdevice.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

// 可以拖动、点击的视图
public class TouchMoveView extends LinearLayout {
    /**
     * The raw position of the previous event, so each move applies only the delta since then.
     */
    public int lastX, lastY;
    /**
     * The parent's area in its own coordinates, refreshed only when layout reports a change.
     */
    public Rect bounds;
    /**
     * Where the gesture began, used on release to decide between a drag and a tap.
     */
    public int downX,downY;

    //是否移动过
    public  boolean moved=false;

    public TouchMoveView(Context context) {
        super(context);
    }

    public TouchMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TouchMoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        }
    // 拖动范围为父布局
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The parent must be a FrameLayout, otherwise this cast throws.
            FrameLayout parent = (FrameLayout) getParent();
            bounds = new Rect(0, 0, parent.getWidth(), parent.getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because local coordinates shift as the view itself moves
        // under the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = x;
                lastY = y;
                downX=x;
                downY=y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int xOffset = x - lastX;
                int yOffset = y - lastY;
                // getX and getY include translation, so the new position is relative to the
                // parent.
                float newLeft = getX() + xOffset;
                float newTop = getY() + yOffset;
                // 防止拖动到范围外需要对位置进行判断、纠正
                if (newLeft < bounds.left)
                    newLeft = bounds.left;
                // Example: parent 1000 wide, view 200 wide at x 850, a move of +100 gives 950, and
                // 950 + 200 > 1000 clamps it to 800.
                if (newLeft + getWidth() > bounds.right)
                    newLeft = bounds.right - getWidth();
                if (newTop < bounds.top)
                    newTop = bounds.top;
                if (newTop + getHeight() > bounds.bottom)
                    newTop = bounds.bottom - getHeight();
                setX(newLeft);
                setY(newTop);
                lastX = x;
                lastY = y;
                moved =true;
                break;
            }

            case MotionEvent.ACTION_UP:
                // Compared with the down point rather than the last move, so a drag that returns
                // near its start still counts as a click.
                int xOffset = x - downX;
                int yOffset = y - downY;
                lastX = x;
                lastY = y;

                // 判断是否有移动
                if (Math.abs(xOffset) < 10 && Math.abs(yOffset) < 10) {
                    //执行点击
                    performClick();
                }
                break;
        }
        // Every event is consumed, so this view receives the whole gesture, including moves and
        // the release.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
