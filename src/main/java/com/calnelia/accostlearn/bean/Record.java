/*
 * Holds an id, image URL and title; declares no accessors.
 */
package com.calnelia.accostlearn.bean;

/**
 * list item
 */

public class Record {

    private String id;
    private String imageUrl;
    private String title;
}
