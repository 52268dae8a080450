/*
 * ImageLoader that keeps a file copy of each image. load returns the cached file's bytes unless
 * forceNetwork is set or no file exists. Otherwise it downloads through ImageLoader.load and
 * writes the bytes over the file before returning them.
 */
package com.raltetix.news.jurongrb.util;

import android.content.Context;

import com.raltetix.news.jurongrb.common.Settings;
import com.totyu.lib.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

// 图片加载, kept in Settings.CACHE_PATH under the file name of its URL
public class CacheImageLoader extends ImageLoader {

    public CacheImageLoader(Context context) {
    }

    @Override
    protected byte[] load(String url, boolean forceNetwork) throws IOException {
        File file = new File(Settings.CACHE_PATH, FileUtils.getFileFullNameByUrl(url));
        if (!forceNetwork && file.exists()) {
            return Files.readAllBytes(file.toPath());
        }
        byte[] data = super.load(url, forceNetwork);
        // Creates the cache folder on first use; if that fails, the write below throws
        // IOException, which loadImage catches.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return data;
    }
}
