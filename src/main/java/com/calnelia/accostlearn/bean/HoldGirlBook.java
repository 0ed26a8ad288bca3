/*
 * Book record with download, online-read and EPUB links, gold and integration counts and purchase
 * state; Lombok's @Data generates accessors, equals, hashCode and toString, except for the
 * hand-written book type getter.
 */
package com.calnelia.accostlearn.bean;

import lombok.Data;

@Data
public class HoldGirlBook {

    public HoldGirlBook(){}

    /**
     * Fills only id, cover and type; every other field stays null, or false for the two boolean
     * flags.
     */
    public HoldGirlBook(String id, String cover_url, Integer book_type){
        this.id = id;
        this.cover_url = cover_url;
        this.book_type = book_type;
    }
    private String id ;

    private String name ;

    private Integer pager_count ;

    private String download_url ;

    private String create_time ;

    private String upload_user ;

    private String author ;

    private String book_desc ;

    private String cover_url ;

    private String online_read_url ;

    private Integer gold_num ;

    private Integer integration ;

    private Short rule ;

    private String ruleMsg ;

    private Integer book_type ;


    private Integer count ;

    private String tag ;

    private boolean buy ;

    private Integer scan_count ;

    private String epub_url ;

    private Integer status ;

    private boolean onlyDownload=false;

    /**
     * Takes the place of the generated getter, so a null type reads as 1.
     */
    public int getBook_type(){
        return book_type==null?1:book_type;
    }


}
