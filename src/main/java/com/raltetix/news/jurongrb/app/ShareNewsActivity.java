/*
 * Share screen. The bar title names the target chosen by the SHARE_ADDRESS index, and the edit box
 * is prefilled with the news text and its address. The send button hands the edited text to a
 * system chooser and closes this screen right away.
 */
package com.raltetix.news.jurongrb.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.raltetix.news.jurongrb.R;
import com.raltetix.news.jurongrb.view.TitleBar;
import com.totyu.lib.view.OnSingleClickListener;

//分享新闻: the text to share goes on to the chosen app by ACTION_SEND
public class ShareNewsActivity extends Activity {
    private EditText mShareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_layout);
        // SHARE_ADDRESS indexes the shareo_source array and defaults to 0; an index past the
        // array's end throws during onCreate.
        final String title = getString(R.string.share_news_to)
                + getResources().getStringArray(R.array.shareo_source)[getIntent().getIntExtra("SHARE_ADDRESS", 0)];
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        mShareText = (EditText) findViewById(R.id.edit_text);
        // The two extras are joined with one space; a missing extra shows up as the text null.
        mShareText.setText(getIntent().getStringExtra("NEWS_CONTENTS") + " " + getIntent().getStringExtra("NEWS_ADDRESS"));
        titleBar.setButtonText("发送");
        titleBar.setOnButtonClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, mShareText.getText().toString());
                // The same title heads the chooser, and because finish() follows at once, this
                // screen is gone when the chosen app returns.
                startActivity(Intent.createChooser(send, title));
                finish();
            }
        });
    }
}
