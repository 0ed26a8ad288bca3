/*
 * Bean for one comment on a topic post, with sender and recipient ids and names, counters and a
 * like flag. Comments nest: comment_id names the comment this one belongs to, feedCommentList
 * holds its child comments, and sonCommentCount holds their count.
 */
package com.calnelia.accostlearn.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 话题评论
 */
@Setter
@Getter
public class FeedComment {
    private String id;
    private String content;
    private String create_time;
    private String from_uid;//从哪个用户发出的
    private String to_uid;//给哪个用户的
    private String feed_id;//话题动态id
    private String avatar_url;//发送用户的头像
    private Integer like_count;//点赞数
    private String from_username;//从哪个用户发出的
    private String to_username;//给哪个用户的
    private Integer comment_count;//评论数
    private String comment_id;//是属于哪条评论所有
    private Boolean is_like;//是否点赞


    private Long sonCommentCount;//本评论的子评论数量
    List<FeedComment> feedCommentList;//此评论下的子评论列表
    @Override
    public String toString() {
        return "FeedComment{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", post_time='" + create_time + '\'' +
                ", from_uid=" + from_uid +
                ", to_uid=" + to_uid +
                ", feed_id=" + feed_id +
                ", from_username='" + from_username + '\'' +
                ", to_username='" + to_username + '\'' +
                ", comment_id=" + comment_id +
                ", sonCommentCount=" + sonCommentCount +
                ", feedCommentList=" + feedCommentList +
                '}';
    }
}
