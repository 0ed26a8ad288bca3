/*
 * A plain record of one like, uid and name, with accessors from Lombok.
 */
package com.calnelia.accostlearn.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 动态点赞
 */
@Getter
@Setter
public class FeedLike {
    private String uid;
    private String name;
}
