/*
 * A plain record with Lombok getters and setters; type holds one of the codes listed in the class
 * comment.
 */
package com.calnelia.accostlearn.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 收藏，type：1 话术，2 聊天记录，4 动态，6 恋爱心得
 */
@Getter
@Setter
public class Collection {
    private String id;
    private int type;
    private String collection_id;
    private String content;
    private String from_username;
    private String uid;
    private long create_time;
    private boolean openDeleteBtn;
}
