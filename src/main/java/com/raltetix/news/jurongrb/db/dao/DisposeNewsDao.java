/*
 * ORMLite DAO for the dispose_news table, keyed by the string id; all of its behaviour comes from
 * BaseDaoImpl.
 */
package com.raltetix.news.jurongrb.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.raltetix.news.jurongrb.data.BaseNewsContent;
import com.raltetix.news.jurongrb.db.DatabaseHelper;

import java.sql.SQLException;

// 我的发布
public class DisposeNewsDao extends BaseDaoImpl<BaseNewsContent, String> {
    /**
     * Throws SQLException when ORMLite cannot set up the table mapping.
     */
    public DisposeNewsDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), BaseNewsContent.class);
    }
}
