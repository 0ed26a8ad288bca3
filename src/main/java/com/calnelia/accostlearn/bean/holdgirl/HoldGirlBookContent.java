package com.calnelia.accostlearn.bean.holdgirl;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 书籍的阅读内容
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HoldGirlBookContent {

    /**
     * 原文的url
     */
    private String url;

    /**
     * 当前页
     */
    private int currentPage;
}
