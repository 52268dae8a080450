/*
 * Shows one stored published item. Its id comes from the NEWS_ID intent extra and is looked up in
 * the dispose_news table through DisposeNewsDao; the title, time and content then fill three text
 * views. The screen extends SlipRightActivity, so a right swipe closes it, and getHelper() comes
 * from the ORMLite base activity.
 */
package com.raltetix.news.jurongrb.app;

import android.os.Bundle;
import android.widget.TextView;

import com.raltetix.news.jurongrb.R;
import com.raltetix.news.jurongrb.data.BaseNewsContent;
import com.raltetix.news.jurongrb.db.dao.DisposeNewsDao;
import com.raltetix.news.jurongrb.view.TitleBar;

import java.sql.SQLException;

//我的报料详细
public class PublishNewsDetailActivity extends SlipRightActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_news_detail_layout);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("报料详细");
        try {
            BaseNewsContent news = new DisposeNewsDao(getHelper()).queryForId(getIntent().getStringExtra("NEWS_ID"));
            // An unknown id leaves the three views empty instead of closing the screen.
            if (news != null) {
                ((TextView) findViewById(R.id.detail_title)).setText(news.getTitle());
                ((TextView) findViewById(R.id.detail_time)).setText(news.getPublishDateTime());
                ((TextView) findViewById(R.id.detail_content)).setText(news.getContent());
            }
        } catch (SQLException e) {
            // A database error is only printed; the screen stays open with just the title bar set.
            e.printStackTrace();
        }
    }
}
