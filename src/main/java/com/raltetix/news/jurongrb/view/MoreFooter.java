/*
 * List footer with a spinner and a label. loading() shows the spinner with a loading text; reset()
 * hides the spinner and shows the load-more text, which is also the state after construction.
 */
package com.raltetix.news.jurongrb.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// 列表底部(加载更多)
public class MoreFooter extends LinearLayout {
    private ProgressBar mProgress;
    private TextView mText;

    public MoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The 16 here is in raw pixels, not dp.
        setPadding(0, 16, 0, 16);
        mProgress = new ProgressBar(context);
        mText = new TextView(context);
        addView(mProgress);
        addView(mText);
        reset();
    }

    public void loading() {
        mProgress.setVisibility(View.VISIBLE);
        mText.setText("加载中...");
    }

    public void reset() {
        // GONE rather than INVISIBLE, so the label is centred on its own.
        mProgress.setVisibility(View.GONE);
        mText.setText("加载更多");
    }
}
