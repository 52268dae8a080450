/*
 * DAO for photo rows; its delete removes a published item together with its photos.
 */
package com.raltetix.news.jurongrb.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.raltetix.news.jurongrb.data.BaseNewsContent;
import com.raltetix.news.jurongrb.data.NewsPhotoRelation;
import com.raltetix.news.jurongrb.db.DatabaseHelper;

import java.sql.SQLException;

// 发布新闻的图片
public class NewsPhotoRelationDao extends BaseDaoImpl<NewsPhotoRelation, Long> {
    public NewsPhotoRelationDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), NewsPhotoRelation.class);
    }

    // Removes the item's photo rows and then the item itself.
    public void delete(String newsId) throws SQLException {
        DeleteBuilder<NewsPhotoRelation, Long> builder = deleteBuilder();
        // SelectArg passes newsId as a bound argument, so quotes in it are not read as SQL.
        builder.where().eq("newsId", new SelectArg(newsId));
        builder.delete();
        // A second DAO for BaseNewsContent is built on this DAO's connection source so the item
        // row can be removed after its photos.
        Dao<BaseNewsContent, String> newsDao = DaoManager.createDao(getConnectionSource(), BaseNewsContent.class);
        newsDao.deleteById(newsId);
    }
}
