/*
 * Retrofit calls for expression templates: paged lists of all templates, of the user's own
 * templates and of one template's detail by template_user_id, plus a user times count and adding a
 * user template.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.ExpressionTemplates;
import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface ExpressionTemplatesApi {
    @GET("expression_templates/list")
    Observable<WebData<List<ExpressionTemplates>>> listTemplates(@Query("page_num") int page);

    @GET("expression_templates/user_templates")
    Observable<WebData<List<ExpressionTemplates>>> userTemplates(@Query("page_num") int page);

    @GET("expression_templates/template_detail")
    Observable<WebData<List<ExpressionTemplates>>> templateDetail(@Query("page_num") int page, @Query("template_user_id") String templateUserId);

    @GET("expression_templates/user_times")
    Observable<WebData<Integer>> userTimes();

    @FormUrlEncoded
    @POST("expression_templates/add_user_template")
    Observable<WebData<String>> addUserTemplate(@Field("template_id") String templateId, @Field("fields") String fieldsJson);
}
