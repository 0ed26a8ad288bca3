/*
 * Data bean for one field of an expression template, linked to its template by
 * expression_templates_id.
 */
package com.calnelia.accostlearn.bean;

import lombok.Data;

@Data
public class ExpressionTemplatesField {
    private String id;//id
    private String field_name;//字段英文名
    private String field_cn_name;//字段中文名
    private Integer field_type;//字段类型
    private String expression_templates_id;// 所属模板的id
    private String default_value; // 默认选项
    private Integer input_min_lines; // 输入框行数

    // 未设置时按 0 行处理
    public int getInput_min_lines() {
        return input_min_lines == null ? 0 : input_min_lines;
    }
}
