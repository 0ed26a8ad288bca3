/*
 * Data model of an article whose layout type is worked out from how many image URLs it has. The
 * type field fills lazily: setImageUrl recomputes it, getType computes it on the first read while
 * it is still null, and setType overrides it until the images are set again. Several getters turn
 * a null boxed field into zero, so callers always get a number.
 */
package com.calnelia.accostlearn.bean;

import java.util.List;

import lombok.EqualsAndHashCode;

/**
 * Lombok generates equals and hashCode over all instance fields, including the derived type.
 */
@EqualsAndHashCode
public class Article {
    public static int getArticleText() {
        return ARTICLE_TEXT;
    }

    public static int getArticleSingleImg() {
        return ARTICLE_SINGLE_IMG;
    }

    public static int getArticleSecondesImgs() {
        return ARTICLE_SECONDES_IMGS;
    }

    public final static int ARTICLE_TEXT = 0;
    public final static int ARTICLE_SINGLE_IMG = 1;
    /**
     * The multi-image code is 3, not 2, so code that checks for these constants must match this
     * exact value.
     */
    public final static int ARTICLE_SECONDES_IMGS = 3;

    private String id;
    private String title;
    private String source;
    private String post_uid;
    private String create_time;
    private int commentCount;
    private List<String> imageUrl;
    private String content;
    private String avatar_url;
    private String name;
    /**
     * Null means not yet worked out; getType and setType fill it from imageUrl on demand.
     */
    private Integer type = null;
    private Boolean collection;
    private Integer is_focus;
    private String type_name;
    private int article_type = 1;
    private Short rule;
    private Integer gold_num;
    private Integer integration;
    private Integer scan_count;
    private String purchase_record_id;
    private int tableType = 0;



    /**
     * Maps the image count to a type: a null or empty list gives ARTICLE_TEXT (0), 1 or 2 images
     * give ARTICLE_SINGLE_IMG (1), and 3 or more give ARTICLE_SECONDES_IMGS. For example, 4 URLs
     * give 3.
     */
    private void initType() {
        if (imageUrl == null) {
            type = ARTICLE_TEXT;
        } else {
            switch (imageUrl.size()) {
                case 0:
                    type = ARTICLE_TEXT;
                    break;
                case 1:
                case 2:
                    type = ARTICLE_SINGLE_IMG;
                    break;
                default:
                    type = ARTICLE_SECONDES_IMGS;
                    break;
            }
        }
    }

    public int getArticle_type() {
        return article_type;
    }

    public void setArticle_type(int article_type) {
        this.article_type = article_type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public Integer getIs_focus() {
        return is_focus;
    }

    public void setIs_focus(Integer is_focus) {
        this.is_focus = is_focus;
    }

    public Boolean getCollection() {
        return collection;
    }

    public void setCollection(Boolean collection) {
        this.collection = collection;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public Integer getGold_num() {
        return gold_num;
    }

    public void setGold_num(Integer gold_num) {
        this.gold_num = gold_num;
    }

    /**
     * Returns 0 when no scan count was set, so callers get a primitive without a null check.
     */
    public int getScan_count() {
        return scan_count == null ? 0 : scan_count;
    }

    public void setScan_count(Integer scan_count) {
        this.scan_count = scan_count;
    }

    public String getPost_uid() {
        return post_uid;
    }
    public void setPost_uid(String post_uid) {
        this.post_uid = post_uid;
    }

    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source = source;
    }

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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }


    public List<String> getImageUrl() {
        return imageUrl;
    }

    /**
     * Recomputes the type each time, which replaces any value given earlier through setType.
     */
    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
        initType();
    }

    /**
     * initType always assigns a non-null value, so the unboxing on return cannot hit null.
     */
    public int getType() {
        if (type == null) {
            initType();
        }
        return type;
    }
    public void setType(int type) {
        if (this.type == null) {
            initType();
        }
        this.type = type;
    }

    /**
     * Null becomes 0 here and in getRule, so these getters never return null.
     */
    public Integer getIntegration() {
        return integration == null ? 0 : integration;
    }

    public void setIntegration(Integer integration) {
        this.integration = integration;
    }

    public Short getRule() {
        return rule == null ? (short) 0 : rule;
    }

    public void setRule(Short rule) {
        this.rule = rule;
    }

    public String getPurchase_record_id() {
        return purchase_record_id;
    }

    public void setPurchase_record_id(String purchase_record_id) {
        this.purchase_record_id = purchase_record_id;
    }

    public int getTableType() {
        return tableType;
    }

    public void setTableType(int tableType) {
        this.tableType = tableType;
    }

    /**
     * Passing null clears the type, and the next getType works it out again from imageUrl.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Prints only some fields, and labels create_time as post_time.
     */
    @Override
    public String toString() {
        return "Article{id=" + id + ", title='" + title + "', source='" + source + "', post_uid=" + post_uid
                + ", post_time='" + create_time + "', commentCount=" + commentCount + ", imageUrl=" + imageUrl
                + ", type=" + type + "}";
    }
}
