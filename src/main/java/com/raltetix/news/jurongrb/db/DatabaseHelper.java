/*
 * Opens the app's SQLite file through ORMLite at schema version 1 and creates its three tables the
 * first time the file is opened.
 */
package com.raltetix.news.jurongrb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.raltetix.news.jurongrb.data.BaseNewsContent;
import com.raltetix.news.jurongrb.data.FavoriteNews;
import com.raltetix.news.jurongrb.data.NewsPhotoRelation;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public DatabaseHelper(Context context) {
        // On an existing install, raising the version makes the platform call onUpgrade instead of
        // onCreate; onUpgrade has an empty body, so the tables stay as they are.
        super(context, "jurongrb.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, BaseNewsContent.class);
            TableUtils.createTable(connectionSource, NewsPhotoRelation.class);
            TableUtils.createTable(connectionSource, FavoriteNews.class);
        } catch (SQLException e) {
            // A failed table creation is rethrown unchecked, because this override cannot throw
            // SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
