/*
 * ORMLite row for one favourite in the favorite_news table.
 */
package com.raltetix.news.jurongrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// 收藏的新闻
@DatabaseTable(tableName = "favorite_news")
public class FavoriteNews {
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String title;
    @DatabaseField
    private int moduleId;

    /**
     * No-argument constructor that ORMLite uses to build rows when reading.
     */
    FavoriteNews() {
    }

    public FavoriteNews(Article article, int moduleId) {
        // The article's numeric id is stored as text, so 42 becomes "42", the same key
        // FavoriteNewsDao.delete looks up.
        this.id = String.valueOf(article.getId());
        this.title = article.getTitle();
        this.moduleId = moduleId;
    }
}
