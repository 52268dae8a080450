/*
 * Base screen that closes itself on a rightward fling. Every touch goes first to a
 * GestureDetector, and a fling whose horizontal travel is over 100 pixels and larger than its
 * vertical travel calls finish() and consumes the event.
 */
package com.raltetix.news.jurongrb.app;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

// 向右滑动关闭页面
public class SlipRightActivity extends BaseActivity {
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the fling's down event was missed; dx is then 0, so the
                // short-circuit stops before e1.getY() is read.
                float dx = e1 == null ? 0 : e2.getX() - e1.getX();
                // For example, 150 right and 40 down closes the screen; 150 right and 200 down
                // does not, and neither does any leftward move.
                if (dx > 100 && dx > Math.abs(e2.getY() - e1.getY())) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector consumes an event, the views never see it; otherwise normal dispatch
        // runs.
        return mGestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }
}
