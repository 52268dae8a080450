/*
 * Top bar inflated from the title_bar layout. It holds a back button that by default finishes the
 * hosting activity, a title, and a right button that becomes visible once setButtonText is called.
 * Screens set the title, the button text and its click handler after inflating their own layout.
 */
package com.raltetix.news.jurongrb.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.jurongrb.R;
import com.totyu.lib.view.OnSingleClickListener;

// 标题栏: back button, title, right button
public class TitleBar extends LinearLayout {
    private ImageButton mBack;
    private TextView mTitle;
    private Button mButton;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFC62828);
        // Inflating into this view adds the layout's children here, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        mBack = (ImageButton) findViewById(R.id.title_back);
        mTitle = (TextView) findViewById(R.id.title_text);
        mButton = (Button) findViewById(R.id.title_button);
        // 默认返回关闭当前页面
        mBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Replaces the default finish-on-back handler.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    public void setButtonText(String text) {
        mButton.setText(text);
        // Setting the text also makes the button visible.
        mButton.setVisibility(View.VISIBLE);
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }
}
