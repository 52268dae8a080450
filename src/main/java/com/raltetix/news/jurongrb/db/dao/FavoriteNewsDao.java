/*
 * DAO for favourites, keyed by the article id as text.
 */
package com.raltetix.news.jurongrb.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.raltetix.news.jurongrb.data.Article;
import com.raltetix.news.jurongrb.data.FavoriteNews;
import com.raltetix.news.jurongrb.db.DatabaseHelper;

import java.sql.SQLException;

// 收藏
public class FavoriteNewsDao extends BaseDaoImpl<FavoriteNews, String> {
    public FavoriteNewsDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), FavoriteNews.class);
    }

    public int create(Article article, int moduleId) throws SQLException {
        // Creating the same article twice clashes on the id primary key.
        return create(new FavoriteNews(article, moduleId));
    }

    public int delete(long articleId) throws SQLException {
        // Converts the id the same way FavoriteNews does, so 42 deletes row "42"; returns the
        // number of rows removed, which is 0 if none matched.
        return deleteById(String.valueOf(articleId));
    }
}
