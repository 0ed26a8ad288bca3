/*
 * Carries the settings for opening a web page: whether to show a title, the address, the title
 * text, and jump and share flags. The address is stored raw and is resolved each time it is read.
 */
package com.calnelia.accostlearn.bean.middle;

import android.text.TextUtils;

import com.calnelia.accostlearn.util.UrlConfig;

public class MiddleWebContent {

    /**
     * 是否显示标题
     */
    private Boolean isShowTitle = true;

    /**
     * Url
     */
    private String url;

    /**
     * 标题名称
     */
    private String titleName;

    /**
     * This stays false unless the four-argument constructor or the setter sets it. canShareUrl can
     * only be set through its setter.
     */
    private boolean canJump = false;

    /**
     * 能否分享Url
     */
    private boolean canShareUrl = false;

    /**
     *
     * @param isShowTitle 是否显示标题
     * @param url 地址
     * @param titleName 标题
     */
    public MiddleWebContent(Boolean isShowTitle,String url,String titleName) {
        // A null argument replaces the default of true, so getShowTitle may return null.
        this.isShowTitle = isShowTitle;
        this.url = url;
        this.titleName = titleName;
    }

    public MiddleWebContent(Boolean isShowTitle, String url, String titleName, boolean canJump) {
        this.isShowTitle = isShowTitle;
        this.url = url;
        this.titleName = titleName;
        this.canJump = canJump;
    }

    public Boolean getShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(Boolean showTitle) {
        isShowTitle = showTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleName() {
        return titleName;
    }


    public boolean isCanJump() {
        return canJump;
    }

    public void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }

    /**
     * @return 地址, 相对地址会补上基础地址
     */
    public String getUrl() {
        // A null or empty url is returned as is. Any url starting with "http", which includes
        // "https", is returned unchanged. Otherwise the base is prefixed, so "/page/a.html"
        // becomes UrlConfig.TvApiUrl + "/page/a.html".
        if(!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https")){
            return UrlConfig.TvApiUrl + url;
        }else{
            return url;
        }
    }

    public boolean isCanShareUrl() {
        return canShareUrl;
    }

    public void setCanShareUrl(boolean canShareUrl) {
        this.canShareUrl = canShareUrl;
    }
}
