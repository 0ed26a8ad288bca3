/*
 * Data bean linking a user id to an expression template, with its creation time.
 */
package com.calnelia.accostlearn.bean;

import lombok.Data;

@Data
public class ExpressionTemplatesUser {
    private String id;//id
    private String uid;//uid
    private String expression_templates_id;//表达模板id
    private String create_time;//'创建模板时间';
}
