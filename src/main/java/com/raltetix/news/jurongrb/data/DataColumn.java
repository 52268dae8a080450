/*
 * One comment: author name, posting date and text, all read-only strings; CommentResult carries a
 * list of them.
 */
package com.raltetix.news.jurongrb.data;

// 评论
public class DataColumn {
    private String userName;
    private String postDate;
    private String detail;

    public String getUserName() {
        return userName;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getDetail() {
        return detail;
    }
}
