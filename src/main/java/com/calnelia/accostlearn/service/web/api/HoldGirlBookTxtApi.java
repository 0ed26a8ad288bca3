/*
 * Loads the direction list of a book by book_id, and the content of one HoldGirlBookTxt by id,
 * each wrapped in WebData.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookTxt;
import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface HoldGirlBookTxtApi {
    @GET("hold_girl_book_txt/direction")
    Observable<WebData<List<HoldGirlBookTxt>>> getDirection(@Query("book_id") String bookId);

    @GET("hold_girl_book_txt/content")
    Observable<WebData<HoldGirlBookTxt>> getTxtContent(@Query("id") String id);
}
