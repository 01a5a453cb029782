/*
 * Adds a lock to a view pager that drops swipe handling while it is set. Both touch hooks return
 * false when locked. Otherwise they call the pager's own handling, printing any exception it
 * throws and turning it into false.
 */
package com.norvarel.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stops the user interaction with ViewPager while locked, but not the
 * programmatic UI scroll.
 */
public class DisableViewPager extends ViewPager {

    public DisableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableViewPager(Context context) {
        super(context);
    }

    /**
     * Starts unlocked; only setLocked changes it, and both touch overrides read it on every event.
     */
    private boolean locked = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while locked means the pager never takes a gesture from its children.
        boolean result = false;
        if (!locked) {
            try {
                result = super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (locked)
            return false;
        else
            try {
                return super.onTouchEvent(e);
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

}
