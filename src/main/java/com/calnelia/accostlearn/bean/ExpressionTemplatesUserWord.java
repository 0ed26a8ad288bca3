/*
 * Data bean for a word a user entered into one field of a template, keyed by the template-user
 * record id and the field id.
 */
package com.calnelia.accostlearn.bean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ExpressionTemplatesUserWord {
    private String id;//id
    private String word;//单词
    private String expression_templates_user_id;//对于模板用户的id
    private String create_time;//'创建时间',
    private String expression_templates_field_id;//对应表达模板的选项卡id

    public ExpressionTemplatesUserWord() {
    }

    /**
     * Leaves id and create_time null; the chained setters can fill them in one expression.
     */
    public ExpressionTemplatesUserWord(String expression_templates_user_id, String expression_templates_field_id, String word) {
        this.expression_templates_field_id = expression_templates_field_id;
        this.expression_templates_user_id = expression_templates_user_id;
        this.word = word;
    }
}
