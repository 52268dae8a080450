/*
 * Request body for the user-action upload that ActionTask sends: the user, GPS, device key, action
 * type, and the article with its column, model and table. Every field is a write-only string
 * except columnIdx, which is a long. The setter for gps is named setGPS.
 */
package com.raltetix.news.jurongrb.net.data;

// 用户行为记录 (02 收藏, 03 分享)
public class ActionParam {
    private String uidx;
    private String gps;
    private String deviceKey;
    private String actionType;
    private String articleIdx;
    private String isImage;
    private String title;
    private String columnName;
    private long columnIdx;
    private String modelIdx;
    private String tableIdx;

    public void setUidx(String uidx) {
        this.uidx = uidx;
    }

    public void setGPS(String gps) {
        this.gps = gps;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setArticleIdx(String articleIdx) {
        this.articleIdx = articleIdx;
    }

    public void setIsImage(String isImage) {
        this.isImage = isImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnIdx(long columnIdx) {
        this.columnIdx = columnIdx;
    }

    public void setModelIdx(String modelIdx) {
        this.modelIdx = modelIdx;
    }

    public void setTableIdx(String tableIdx) {
        this.tableIdx = tableIdx;
    }
}
