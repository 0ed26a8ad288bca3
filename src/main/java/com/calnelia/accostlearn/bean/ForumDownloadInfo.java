/*
 * Lombok @Data adds accessors, equals, hashCode and toString for these three strings.
 */
package com.calnelia.accostlearn.bean;

import lombok.Data;

/**
 * 资源下载信息（Forum.download_info 里的 json）
 */
@Data
public class ForumDownloadInfo {
    private String name;
    private String url;
    private String pwd;
}
