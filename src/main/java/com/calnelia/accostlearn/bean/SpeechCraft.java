/*
 * A plain Lombok record; collection is a nullable Integer, so readers must handle null as well as
 * set values.
 */
package com.calnelia.accostlearn.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 话术，id 为 "-1" 时表示“更多”
 */
@Getter
@Setter
public class SpeechCraft {
    private String id;
    private String title;
    private String name;
    private String content;
    private String post_uid;
    private String create_time;
    private Integer collection;//是否收藏
}
