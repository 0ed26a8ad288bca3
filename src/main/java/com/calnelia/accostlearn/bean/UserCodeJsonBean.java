package com.calnelia.accostlearn.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 旧接口的返回格式：code 为 1 成功，-10 需要登录；data 为 UserDataJsonBean
 */
@Getter
@Setter
public class UserCodeJsonBean<T extends UserDataJsonBean> {
    private int code;
    private String message;
    private T data;
}
