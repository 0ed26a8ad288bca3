/*
 * Image item row in a sectioned list, with Lombok-generated accessors.
 */
package com.calnelia.accostlearn.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import lombok.Data;

@Data
public class ImageBattle extends SectionEntity {

    private String id;
    private String name ;
    private Integer hot ;
    private String img_url ;
    private String create_time ;

    /**
     * Registers as a non-header entry with no header text.
     */
    public ImageBattle(){
        super(false,null);
    }
}
