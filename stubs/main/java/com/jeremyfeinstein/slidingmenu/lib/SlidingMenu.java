// Stand-in for the SlidingMenu library, which no package registry serves (see README: stubs/).
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which no package registry serves: a small working
 * replacement with only the members this app calls. The main content lies above a left menu and an
 * optional right (secondary) menu; showing a menu moves the content aside so that the behind
 * offset of it stays in view. In TOUCHMODE_MARGIN a horizontal swipe that starts within the margin
 * threshold of an edge opens that side's menu; every other touch goes on to the content.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;

    private static final int CONTENT = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private final FrameLayout behind;
    private final FrameLayout secondary;
    private final FrameLayout above;
    private final int touchSlop;
    private int mode = -1;
    private int touchMode = -1;
    private int marginThreshold;
    private int behindOffset;
    private int showing = CONTENT;
    private int swipeSide = CONTENT;
    private float downX;
    private float downY;
    private OnOpenListener openListener;
    private OnOpenListener secondaryOpenListener;
    private OnCloseListener closeListener;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        secondary = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind);
        addView(secondary);
        addView(above);
        behind.setVisibility(INVISIBLE);
        secondary.setVisibility(INVISIBLE);
    }

    public void setContent(View content) {
        above.removeAllViews();
        above.addView(content);
    }

    public void setMenu(View menu) {
        behind.removeAllViews();
        behind.addView(menu);
    }

    public void setSecondaryMenu(View menu) {
        secondary.removeAllViews();
        secondary.addView(menu);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setTouchmodeMarginThreshold(int threshold) {
        marginThreshold = threshold;
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        ((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
        ((LayoutParams) secondary.getLayoutParams()).leftMargin = offset;
        requestLayout();
        placeContent();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setSecondaryOnOpenListner(OnOpenListener listener) {
        secondaryOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /** Opens the left menu, or closes whichever menu is open. */
    public void toggle() {
        show(showing == CONTENT ? LEFT : CONTENT);
    }

    public void showSecondaryMenu() {
        show(RIGHT);
    }

    private void show(int side) {
        if (side == showing) {
            return;
        }
        showing = side;
        behind.setVisibility(side == LEFT ? VISIBLE : INVISIBLE);
        secondary.setVisibility(side == RIGHT ? VISIBLE : INVISIBLE);
        placeContent();
        if (side == LEFT && openListener != null) {
            openListener.onOpen();
        } else if (side == RIGHT && secondaryOpenListener != null) {
            secondaryOpenListener.onOpen();
        } else if (side == CONTENT && closeListener != null) {
            closeListener.onClose();
        }
    }

    private void placeContent() {
        int menuWidth = Math.max(0, getWidth() - behindOffset);
        above.setTranslationX(showing == LEFT ? menuWidth : showing == RIGHT ? -menuWidth : 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeContent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchMode != TOUCHMODE_MARGIN || showing != CONTENT) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            if (downX <= marginThreshold) {
                swipeSide = LEFT;
            } else if (mode == LEFT_RIGHT && downX >= getWidth() - marginThreshold) {
                swipeSide = RIGHT;
            } else {
                swipeSide = CONTENT;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && swipeSide != CONTENT) {
            float dx = event.getX() - downX;
            boolean horizontal = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY);
            if (horizontal && (swipeSide == LEFT ? dx > 0 : dx < 0)) {
                show(swipeSide);
                return true;
            }
        }
        return false;
    }
}
