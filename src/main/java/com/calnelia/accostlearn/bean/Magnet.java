/*
 * Serializable holder for one magnet link result: the link, name, a numeric size and a
 * preformatted size string, detail page URL, count, group and resolution, plus a scan flag; each
 * field has a plain hand-written getter and setter.
 */
package com.calnelia.accostlearn.bean;

import java.io.Serializable;

public class Magnet implements Serializable {
    private String magnet;
    private String name;
    /**
     * Numeric size kept beside formatSize; the setters do not keep the two in step.
     */
    private long size;
    private String formatSize;
    private String detailUrl;
    private String count;
    private String group;
    private String resolution;
    /**
     * Boxed flag that starts as false; setScan accepts null, so getScan can return null
     * afterwards.
     */
    private Boolean isScan = false;

    public String getCount() {
        return this.count;
    }

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public String getFormatSize() {
        return this.formatSize;
    }

    public String getGroup() {
        return this.group;
    }

    public String getMagnet() {
        return this.magnet;
    }

    public String getName() {
        return this.name;
    }

    public String getResolution() {
        return this.resolution;
    }

    /**
     * The accessor pair is named getScan/setScan rather than after the field, so bean tools see a
     * property called scan.
     */
    public Boolean getScan() {
        return this.isScan;
    }

    public long getSize() {
        return this.size;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setFormatSize(String formatSize) {
        this.formatSize = formatSize;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setMagnet(String magnet) {
        this.magnet = magnet;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setScan(Boolean scan) {
        this.isScan = scan;

    }

    public void setSize(long size) {
        this.size = size;
    }
}
