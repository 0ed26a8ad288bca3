/*
 * Fetches the input fields of one expression template, sending its id as template_id, and returns
 * them as a list inside WebData.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.ExpressionTemplatesField;
import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface ExpressionTemplatesFieldApi {
    @GET("expression_templates_field/find_fields")
    Observable<WebData<List<ExpressionTemplatesField>>> findFields(@Query("template_id") String templateId);
}
