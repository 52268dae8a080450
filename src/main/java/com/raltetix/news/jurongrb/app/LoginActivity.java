/*
 * Login screen. The title-bar button reads the user name and password, checks that neither is
 * empty, and runs LoginTask in the background. LoginTask posts both to the login API through
 * JSONAccessor and maps the JSON reply onto AppContents.UserInfo. Back on the UI thread, a reply
 * that carries a session id becomes the shared user in AppContents, and the screen closes with
 * RESULT_OK. Any other outcome shows a failure toast and leaves the screen open.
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

//登录
public class LoginActivity extends Activity {
    private EditText mUserName;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        mUserName = (EditText) findViewById(R.id.user_name);
        mPassword = (EditText) findViewById(R.id.password);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("登录");
        titleBar.setButtonText("登录");
        titleBar.setOnButtonClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Only the user name is trimmed; the password is sent exactly as typed, spaces
                // included.
                String userName = mUserName.getText().toString().trim();
                String password = mPassword.getText().toString();
                // A user name of only spaces is empty after the trim and gets the prompt toast,
                // while a password of only spaces passes this check.
                if (userName.length() == 0 || password.length() == 0) {
                    Toast.makeText(LoginActivity.this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
                } else {
                    new LoginTask().execute(userName, password);
                }
            }
        });
    }

    private class LoginTask extends AsyncTask<String, Void, AppContents.UserInfo> {
        @Override
        protected AppContents.UserInfo doInBackground(String... params) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("userName", params[0]);
            param.put("password", params[1]);
            // The fields travel under the map keys userName and password; a failed call comes back
            // as null, which onPostExecute treats as a failed login.
            return new JSONAccessor(LoginActivity.this, 2).execute(
                    "http://cmsapi.news.example/api/UserApi/Login", param, AppContents.UserInfo.class);
        }

        @Override
        protected void onPostExecute(AppContents.UserInfo result) {
            // A reply without a session id counts as a failure, just like no reply, because later
            // calls such as posting a comment read the session id from AppContents.
            if (result != null && result.getSessionId() != null) {
                AppContents.setUserInfo(result);
                // RESULT_OK tells a screen that started this one for a result that the login
                // succeeded.
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
