/*
 * Holds the image cache directory, a folder under external storage.
 */
package com.raltetix.news.jurongrb.common;

import android.os.Environment;

public class Settings {
    // 图片缓存目录
    public static final String CACHE_PATH = Environment.getExternalStorageDirectory() + "/jurongrb/cache";
}
