// Stand-in for the maker's utility library (not served by any registry): JSON over HTTP (mode 2 = POST, else GET).
package com.totyu.lib.communication.http;

import android.content.Context;
import com.google.gson.Gson;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class JSONAccessor {
    private final Context mContext;
    private final int mMode;

    public JSONAccessor(Context context, int mode) {
        mContext = context;
        mMode = mode;
    }

    @SuppressWarnings("unchecked")
    public <T> T execute(String url, Object param, Class<T> cls) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            Gson gson = new Gson();
            if (mMode == 2) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream o = c.getOutputStream()) {
                    o.write(gson.toJson(param).getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            if (code < 200 || code > 299) return null;
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            }
            String body = b.toString("UTF-8");
            return cls == String.class ? (T) body : gson.fromJson(body, cls);
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
