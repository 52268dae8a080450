/*
 * Posts one ActionParam to the action API in the background and returns the server's boolean
 * reply, or null when the call fails.
 */
package com.raltetix.news.jurongrb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltetix.news.jurongrb.net.data.ActionParam;
import com.totyu.lib.communication.http.JSONAccessor;

// 上传用户行为
public class ActionTask extends AsyncTask<ActionParam, Void, Boolean> {
    private final Context mContext;

    public ActionTask(Context context) {
        // Keeps the application context, so a running task does not hold on to the screen that
        // started it.
        mContext = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(ActionParam... params) {
        // Only the first parameter is sent and any others are ignored; calling execute with no
        // parameters throws.
        return new JSONAccessor(mContext, 2).execute("http://cmsapi.news.example/api/ActionApi/AddAction",
                params[0], Boolean.class);
    }
}
