/*
 * Forum category shown as a section header row, holding its forums in forumList; Lombok generates
 * every getter and setter.
 */
package com.calnelia.accostlearn.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ForumClassification extends SectionEntity {
    private String create_time;
    List<Forum> forumList;

    private Integer id;

    private String name;


    /**
     * Marks the entry as a header with empty header text.
     */
    public ForumClassification(){
        super(true,"");
    }
}
