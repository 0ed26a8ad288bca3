/*
 * A Lombok @Data record of one points entry: whose it is, how many points, and when.
 */
package com.calnelia.accostlearn.bean;

import lombok.Data;

/**
 * 积分记录（签到）
 */
@Data
public class UserIntegrationHistory {
    private String id;
    private String uid;
    private Integer integration_count;
    private String create_time;
}
