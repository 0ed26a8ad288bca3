/*
 * Image category header row that owns its images in imageBattleList; @Data supplies the accessors.
 */
package com.calnelia.accostlearn.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

import lombok.Data;

@Data
public class ImageBattleType  extends SectionEntity {
    private String id;

    private String name;


    List<ImageBattle> imageBattleList;

    public ImageBattleType(){
        super(true,"");
    }

    /**
     * Goes to SectionEntity's one-argument constructor, not the header-flag one.
     */
    public ImageBattleType(Object header) {
        super(header);
    }
}
