/*
 * Data for one entry from one user to another about a subject, with content, images and a type
 * code; Lombok generates each getter and setter.
 */
package com.calnelia.accostlearn.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RelativeMe {
    private String avatar_url;
    private String content;
    private String content_id;
    private String create_time;
    private String from_uid;
    private String from_username;
    private String image_url;
    private String subject;
    private String subject_id;
    private String subject_uid;
    private String subject_username;
    private String to_content;
    private String to_uid;
    private String to_username;
    /**
     * Boxed, so it stays null when not set.
     */
    private Integer type;

}
