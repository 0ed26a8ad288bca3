/*
 * A Lombok record for the response envelope; data keeps the concrete type for the reason noted on
 * the field.
 */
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
    private UserDataJsonBean data; // 接口声明为原始类型，Gson 无法解析 T，故用具体类型
}
