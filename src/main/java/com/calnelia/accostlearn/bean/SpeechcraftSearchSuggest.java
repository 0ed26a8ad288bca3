/*
 * A Lombok @Data wrapper for one keyword, which is the text the suggestion list shows.
 */
package com.calnelia.accostlearn.bean;

import lombok.Data;

/**
 * 搜索建议
 */
@Data
public class SpeechcraftSearchSuggest {
    private String keyword;
}
