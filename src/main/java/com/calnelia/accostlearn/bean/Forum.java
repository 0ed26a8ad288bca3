/*
 * Data bean for one forum resource: uploader, cover, description, download details, gold price,
 * required points and purchase state. It extends SectionEntity from the
 * BaseRecyclerViewAdapterHelper library, so it can sit in a sectioned list adapter.
 */
package com.calnelia.accostlearn.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class Forum extends SectionEntity {
    private String id;
    private String cover_url;//封面图片地址
    private String update_time;//上次更新时间
    private String uid;//上传用户id
    private String avatar_url;//上传用户的头像地址
    private String username;//上传用户的名称
    private String create_time;//创建时间
    private String resourse;//  '资源',
    private String content;//  '简介',
    private Integer forum_classification_id;//  '所属板块'
    private String download_name;//  '下载名称'
    private String download_url;//  '下载链接',
    private String download_info;//  '下载简介',
    private String download_pwd;//  '下载密码',
    private String purchase_record_id;//  '购买记录id',
    private String name;//    名称
    private String description;//描述
    private Integer scan_count;//  '扫描人数',
    /**
     * Defaults to false, so a forum counts as not bought until set.
     */
    private boolean buy = false;//  '是否购买',
    private Integer gold_num;//  '价值金币(出售价)',
    private Integer integration;// 下载所需积分
    private Short rule;//  '权限'

    public Forum() {
        // Calls the one-argument SectionEntity constructor with no wrapped item, so the Forum
        // itself carries the row's data.
        super(null);
    }

    /**
     * Sets only the board id and leaves every other object field null.
     */
    public Forum(Integer forum_classification_id) {
        super(null);
        this.forum_classification_id = forum_classification_id;
    }
}
