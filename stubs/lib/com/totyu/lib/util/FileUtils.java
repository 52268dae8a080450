// Stand-in for the maker's utility library (not served by any registry): file name helpers.
package com.totyu.lib.util;

public class FileUtils {
    public static String getFileFullNameByUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
