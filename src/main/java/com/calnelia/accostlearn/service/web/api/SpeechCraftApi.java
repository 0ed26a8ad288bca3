/*
 * Searches speech crafts page by page. The keyword argument is sent under the query name content,
 * not keyword.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.SpeechCraft;
import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface SpeechCraftApi {
    @GET("speech_craft/search_crafts")
    Observable<WebData<List<SpeechCraft>>> searchCrafts(@Query("content") String keyword, @Query("page_num") int page);
}
