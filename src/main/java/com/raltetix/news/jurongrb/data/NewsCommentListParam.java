/*
 * Write-only request body for one page of comments: the type value, the page number and the page
 * size.
 */
package com.raltetix.news.jurongrb.data;

// 评论请求参数
public class NewsCommentListParam {
    private String typeValue;
    private int page;
    private int pageSize;

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
