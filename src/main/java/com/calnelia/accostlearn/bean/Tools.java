package com.calnelia.accostlearn.bean;

/**
 * 工具列表中的一项（目前只有磁力搜索）。
 */
public class Tools {
}
