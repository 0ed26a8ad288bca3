/*
 * Data bean for one image attached to a topic post, linked by feed_id.
 */
package com.calnelia.accostlearn.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FeedImg {
    private String id;
    private String feed_id;
    private String create_time;
    private String img_url;
}
