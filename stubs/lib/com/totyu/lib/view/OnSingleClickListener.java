// Stand-in for the maker's utility library (not served by any registry): click listener that drops repeat clicks within 500 ms.
package com.totyu.lib.view;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private boolean mFired;
    private long mLast;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (mFired && now - mLast < 500) return;
        mFired = true;
        mLast = now;
        doOnClick(v);
    }

    public abstract void doOnClick(View v);
}
