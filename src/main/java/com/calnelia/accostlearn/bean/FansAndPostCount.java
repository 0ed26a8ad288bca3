/*
 * Profile counters for fans, follows and posts, plus current_user_focus.
 */
package com.calnelia.accostlearn.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FansAndPostCount {
    private Integer current_user_focus;
    private Integer fans_count;
    private Integer focus_count;
    private Integer post_count;

    /**
     * The follow and post counts read as 0 when unset and never return null, but fans_count and
     * current_user_focus may still return null.
     */
    public Integer getFocus_count() {
        if (focus_count == null) {
            return 0;
        }
        return focus_count;
    }

    public Integer getPost_count() {
        if (post_count == null) {
            return 0;
        }
        return post_count;
    }
}
