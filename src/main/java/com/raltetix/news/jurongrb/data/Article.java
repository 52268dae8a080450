/*
 * Read-only news article holding an id, title, link, image source and description; FavoriteNews
 * copies its id and title.
 */
package com.raltetix.news.jurongrb.data;

import java.io.Serializable;

// 新闻文章
public class Article implements Serializable {
    private long id;
    private String title;
    private String url;
    private String imgSrc;
    private String description;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getDescription() {
        return description;
    }
}
