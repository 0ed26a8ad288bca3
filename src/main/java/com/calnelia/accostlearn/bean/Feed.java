/*
 * Data bean for one topic post in a feed: author, text, counters, collection flag, and its image,
 * like and comment lists.
 */
package com.calnelia.accostlearn.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Feed {
    private Boolean collection;//是否收藏
    private Integer commentCount;
    private String content;
    private String create_time;
    private String id;
    private Integer likeCount;
    private String post_uid;
    private Integer scanCount;
    private String username;
    private String avatar_url;

    List<FeedImg> feedImgs;//话题动态图片列表
    List<FeedLike> feedLikes;//话题动态点赞列表
    List<FeedComment> feedCommentList;//话题评论列表

    /**
     * Initialized to 0, and as a primitive it is never null.
     */
    private int type = 0;
}
