/*
 * Reply for one page of comments: the comment list plus the allPage count that the server sends.
 */
package com.raltetix.news.jurongrb.net.data;

import com.raltetix.news.jurongrb.data.DataColumn;

import java.util.List;

// 评论列表结果
public class CommentResult {
    private List<DataColumn> data;
    private long allPage;

    public List<DataColumn> getData() {
        return data;
    }

    public long getAllPage() {
        return allPage;
    }
}
