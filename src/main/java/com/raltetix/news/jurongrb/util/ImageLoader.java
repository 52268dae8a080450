/*
 * Fetches an image's bytes on a background AsyncTask, decodes them to a Bitmap, and hands the
 * bitmap with its target view to a listener on the UI thread. load does the fetching and is the
 * hook that subclasses override, as CacheImageLoader does to add a file cache. Any failure in
 * fetching or decoding yields null, and the listener is then not called.
 */
package com.raltetix.news.jurongrb.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

// 图片加载: fetches off the UI thread and hands the picture over on it
public class ImageLoader {

    public interface OnLoadListener {
        void onLoad(Bitmap bitmap, View targetView);
    }

    /**
     * The view is not touched here; it is only handed back to the listener with the bitmap.
     */
    public void loadImage(final String url, final View view, final boolean forceNetwork, final OnLoadListener listener) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    byte[] data = load(url, forceNetwork);
                    // decodeByteArray returns null for bytes that are not an image, which ends the
                    // same way as an error.
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // There is no callback on failure, so the listener never learns that an image did
                // not arrive.
                if (bitmap != null) {
                    listener.onLoad(bitmap, view);
                }
            }
        }.execute();
    }

    protected byte[] load(String url, boolean forceNetwork) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads 8 KB at a time until read returns -1; with a non-empty buffer, a stream
            // returns at least one byte or -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
