/*
 * List with a pull-to-refresh header. onTouchEvent records where a drag starts while the first row
 * is showing, grows a header TextView to half the pull distance while dragging, and calls refresh
 * when released past REFRESH_DISTANCE. refresh marks the list busy, sets the header to half of
 * REFRESH_DISTANCE and calls the listener. onRefreshHeaderComplete must then be called to clear
 * the busy flag; until it is, no further pull is taken.
 */
package com.raltetix.news.jurongrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.totyu.lib.view.OnRefreshListener;

// 下拉刷新列表: pulling down from the top past REFRESH_DISTANCE and letting go refreshes
public class MyRefreshListView extends ListView {
    private static final int REFRESH_DISTANCE = 120;
    private TextView mHeader;
    private OnRefreshListener mListener;
    /**
     * -1 means no drag started at the top, and every touch branch checks for it.
     */
    private float mDownY = -1;
    private boolean mRefreshing;

    public MyRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        // Added as a non-selectable header, so it sits above every adapter row.
        addHeaderView(mHeader, null, false);
        showHeader(0, "");
    }

    public void setOnRefreshHeaderListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Starts a refresh at once, without any pull gesture.
     */
    public void instantLoad(Context context) {
        refresh();
    }

    public void onRefreshHeaderComplete() {
        mRefreshing = false;
        showHeader(0, "");
    }

    private void refresh() {
        mRefreshing = true;
        showHeader(REFRESH_DISTANCE / 2, "正在刷新...");
        if (mListener != null) {
            mListener.onRefresh(true);
        }
    }

    private void showHeader(int height, String text) {
        mHeader.setHeight(height);
        mHeader.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch that begins while position 0 is visible can start a pull.
                mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDownY >= 0 && !mRefreshing && dy > 0) {
                    // For example, a 150-pixel pull gives a 75-pixel header with the release text,
                    // while a 100-pixel pull gives 50 pixels with the pull-down text.
                    showHeader((int) dy / 2, dy > REFRESH_DISTANCE ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDownY >= 0 && !mRefreshing) {
                    // A cancelled gesture never refreshes; it only collapses the header.
                    if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - mDownY > REFRESH_DISTANCE) {
                        refresh();
                    } else {
                        showHeader(0, "");
                    }
                }
                mDownY = -1;
                break;
        }
        // Touches always reach ListView as well, so the list keeps scrolling while the header
        // grows.
        return super.onTouchEvent(ev);
    }
}
