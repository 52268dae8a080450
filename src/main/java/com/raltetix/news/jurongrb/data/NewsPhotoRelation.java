/*
 * ORMLite row that ties a photo path to a published item through its news id.
 */
package com.raltetix.news.jurongrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// A photo attached to a published item
@DatabaseTable(tableName = "news_photo_relation")
public class NewsPhotoRelation {
    /**
     * The database assigns this id on insert.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * Indexed because NewsPhotoRelationDao deletes rows by newsId.
     */
    @DatabaseField(index = true)
    private String newsId;
    @DatabaseField
    private String photoPath;
}
