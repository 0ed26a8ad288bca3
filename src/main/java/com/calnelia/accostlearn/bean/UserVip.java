/*
 * Holds one user's VIP membership record. Lombok @Data generates the getters, setters, equals,
 * hashCode and toString for its fields.
 */
package com.calnelia.accostlearn.bean;

import lombok.Data;

/**
 * VIP会员
 */
@Data
public class UserVip {

    private String id;

    /**
     * 用户 ID
     */
    private String uid;

    /**
     * VIP会员回收时间
     */
    private String expiry_time;

    /**
     * 是否为VIP
     */
    private Boolean vip;

    /**
     * 购买列表
     */
    private String buy_vip_json;

    /**
     * 到期距离时间
     */
    private String expire_distance;
}
