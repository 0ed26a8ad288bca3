/*
 * Data model for a template entry holding an id, title, image URL, an Integer hot value, creation
 * time and template URL, with a getter and setter for each. Lombok's @ToString and
 * @EqualsAndHashCode build toString, equals and hashCode from all six fields, so two entries with
 * the same values compare equal.
 */
package com.calnelia.accostlearn.bean;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class ExpressionTemplates {

    private String id;
    private String title;
    private String img_url;
    /**
     * Boxed, so it is null when unset, and getHot returns that null as is rather than mapping it
     * to zero.
     */
    private Integer hot;
    private String create_time;
    private String temp_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public Integer getHot() {
        return hot;
    }

    public void setHot(Integer hot) {
        this.hot = hot;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTemp_url() {
        return temp_url;
    }

    public void setTemp_url(String temp_url) {
        this.temp_url = temp_url;
    }
}
