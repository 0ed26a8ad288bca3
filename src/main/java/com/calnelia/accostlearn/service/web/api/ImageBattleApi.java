/*
 * Retrofit calls for image battles: battle types, the images of one battle, the battles of one
 * type, and keyword search. Every call takes page_num, and every result is a list inside WebData.
 */
package com.calnelia.accostlearn.service.web.api;

import com.calnelia.accostlearn.bean.ImageBattle;
import com.calnelia.accostlearn.bean.ImageBattleImage;
import com.calnelia.accostlearn.bean.ImageBattleType;
import com.calnelia.accostlearn.bean.WebData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface ImageBattleApi {
    @GET("image_battle/types")
    Observable<WebData<List<ImageBattleType>>> listBattleTypes(@Query("page_num") int page);

    @GET("image_battle/images")
    Observable<WebData<List<ImageBattleImage>>> getBattleImages(@Query("id") String battleId, @Query("page_num") int page);

    @GET("image_battle/by_type")
    Observable<WebData<List<ImageBattle>>> listBattlesByType(@Query("type") String type, @Query("page_num") int page);

    @GET("image_battle/search")
    Observable<WebData<List<ImageBattle>>> searchBattles(@Query("keyword") String keyword, @Query("page_num") int page);
}
