/*
 * Describes whom a comment or reply is aimed at: the target comment id, username and uid, plus two
 * flags. The flags record whether the target is a comment and whether the reply is a child comment
 * under a parent comment.
 */
package com.calnelia.accostlearn.bean;

public class FeedCommentUser {
    private String commentId;
    private String username;
    private String uid;
    /**
     * These initializers matter for the four-argument constructor, which never sets
     * isCommentParent, so that flag stays false there.
     */
    private boolean isComment = false;//是否为评论  默认false
    private boolean isCommentParent = false; //是否为父评论回复的子评论

    public FeedCommentUser(String commentId, String username, String uid, boolean isComment) {
        this.commentId = commentId;
        this.username = username;
        this.uid = uid;
        this.isComment = isComment;
    }

    public FeedCommentUser(String commentId, String username, String uid, boolean isComment, boolean isCommentParent) {
        this.commentId = commentId;
        this.username = username;
        this.uid = uid;
        this.isComment = isComment;
        this.isCommentParent = isCommentParent;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The boolean getters keep the "is" prefix while the setters drop it (setComment,
     * setCommentParent), matching JavaBean naming for boolean properties called comment and
     * commentParent.
     */
    public boolean isComment() {
        return isComment;
    }

    public boolean isCommentParent() {
        return isCommentParent;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentParent(boolean commentParent) {
        isCommentParent = commentParent;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "FeedCommentUser{" +
                "commentId=" + commentId +
                ", username='" + username + '\'' +
                ", uid=" + uid +
                ", isComment=" + isComment +
                '}';
    }
}
