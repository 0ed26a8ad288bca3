/*
 * Lombok generates every accessor; the one method written by hand derives the check-in state from
 * lastCheckInDate.
 */
package com.calnelia.accostlearn.bean;

import com.calnelia.accostlearn.util.DateUtils;

import lombok.Getter;
import lombok.Setter;

/**
 * 登录用户，缓存为 "user_bean"
 */
@Getter
@Setter
public class UserBean {
    private String id;
    private String username;
    private String nickname;
    private String avatar_url;
    private String birthday;
    private String gender;
    private String school;
    private String personality_signature;
    private boolean vip;
    private String expire_distance;//vip到期距离
    private Integer focus_count;
    private Integer fans_count;
    private Integer post_count;
    private String lastCheckInDate;//最后签到日期

    // 今天已签到
    public boolean isCheckIn() {
        // Calling equals on today's value rather than on lastCheckInDate means a null stored date
        // gives false instead of throwing. The two strings must use the same date format to match.
        return DateUtils.getToday().equals(lastCheckInDate);
    }
}
