/*
 * A generic envelope with Lombok accessors; a subclass may fix T to a concrete type, as the tribe
 * tools list bean does.
 */
package com.calnelia.accostlearn.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 服务器返回的统一格式：code 大于 0 为成功（-11 已签到，-18 次数用完），message 提示，data 数据
 */
@Getter
@Setter
public class WebData<T> {
    private int code;
    private String message;
    private T data;
}
