/*
 * Comment screen for one article, whose id and bar title come from the starting intent. The send
 * button trims the typed text and refuses it if empty. Otherwise it runs AddCommentTask, which
 * posts the article id, the session id of the shared AppContents user and the text to the comment
 * API, and expects a JSON boolean back. Only a true reply closes the screen with a success toast.
 * False or no reply shows a failure toast and keeps the text for another try.
 */
package com.raltetix.news.jurongrb.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.raltetix.news.jurongrb.R;
import com.raltetix.news.jurongrb.common.AppContents;
import com.raltetix.news.jurongrb.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.HashMap;
import java.util.Map;

//发表评论
public class NewsCommentActivity extends Activity {
    private long mArticleId;
    private EditText mCommentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_layout);
        // Defaults to 0 when the intent carries no article id, and that 0 is sent to the server as
        // it is.
        mArticleId = getIntent().getLongExtra("INTENT_NEWS_COMMENT_ARTICLEID", 0);
        mCommentText = (EditText) findViewById(R.id.edit_text);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("INTENT_NEWS_COMMENT_TITLE"));
        titleBar.setButtonText("发送");
        titleBar.setOnButtonClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                String detail = mCommentText.getText().toString().trim();
                if (detail.length() == 0) {
                    Toast.makeText(NewsCommentActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    new AddCommentTask().execute(detail);
                }
            }
        });
    }

    private class AddCommentTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("articleId", mArticleId);
            // Reads whatever user AppContents holds; before any login that is an empty UserInfo,
            // so a null session id goes into the map.
            param.put("sessionId", AppContents.getUserInfo().getSessionId());
            param.put("detail", params[0]);
            return new JSONAccessor(NewsCommentActivity.this, 2).execute(
                    "http://cmsapi.news.example/api/CommentApi/AddComment", param, Boolean.class);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The Boolean can be null when the call fails, so it is checked before it is unboxed.
            if (result != null && result) {
                Toast.makeText(NewsCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(NewsCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
