/*
 * ORMLite row for one published item in the dispose_news table, keyed by a string id.
 * DisposeNewsDao reads these rows, and PublishNewsDetailActivity shows the title, publish time and
 * content.
 */
package com.raltetix.news.jurongrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// 我的发布: one published item
@DatabaseTable(tableName = "dispose_news")
public class BaseNewsContent {
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    /**
     * The publish time is kept as text and shown as stored, without parsing.
     */
    @DatabaseField
    private String publishDateTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublishDateTime() {
        return publishDateTime;
    }
}
