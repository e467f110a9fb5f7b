/*
 * Retrofit interface declaring the app's server calls. Each method sends the entries of its map as
 * form-encoded fields in a POST. It returns a Call that runs only once executed or enqueued, and
 * the JSON body is converted into the declared model. Both membership requests share MemberModel
 * as their response.
 */
package com.melvadex.innisfreeapp.api.service;

import retrofit2.Call;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.melvadex.innisfreeapp.api.data.model.bacode.BarcodeModel;
import com.melvadex.innisfreeapp.api.data.model.endpopup.EndPopupModel;
import com.melvadex.innisfreeapp.api.data.model.intro.IntroModel;
import com.melvadex.innisfreeapp.api.data.model.member.MemberMobileCard;
import com.melvadex.innisfreeapp.api.data.model.member.MemberModel;
import com.melvadex.innisfreeapp.api.data.model.push.PushCheckModel;

import java.util.Map;

public interface ApiService {

    @FormUrlEncoded
    @POST("app/svr/intro.json")
    Call<IntroModel> requestIntro(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("app/login/memberInfo.json")
    Call<MemberModel> requestMembership(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("app/login/snsmemberInfo.json")
    Call<MemberModel> requestSNSMembership(@FieldMap Map<String, Object> params);

    /**
     * A path with a leading slash replaces the base URL's path instead of extending it. With a
     * base path of /kr/ko/, intro.json resolves to /kr/ko/app/svr/intro.json, and this one lands
     * under the same prefix only because it spells that prefix out.
     */
    @FormUrlEncoded
    @POST("/kr/ko/app/svr/weekBestFirst.json")
    Call<EndPopupModel> requestWeekBestFirst(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("app/svr/memberAddMobileCard.json")
    Call<MemberMobileCard> requestBarcodeInfo(@FieldMap Map<String, Object> params);

    /**
     * Also rooted at the host: with the same /kr/ko/ base, it resolves to
     * /app/svr/barcodeSearchResult.json, outside that prefix.
     */
    @FormUrlEncoded
    @POST("/app/svr/barcodeSearchResult.json")
    Call<BarcodeModel> requestBarcodeSearch(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("app/svr/pushChk.json")
    Call<PushCheckModel> requestPushAgree(@FieldMap Map<String, Object> params);

    // ----- calls of the older screens -----
    @FormUrlEncoded
    @POST("app/svr/recentlyViewList.json")
    Call<com.melvadex.innisfreeapp.api.data.model.recentlyview.RecentlyViewModel> requestCheckRecently(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("app/svr/cartAdd.json")
    Call<com.melvadex.innisfreeapp.api.data.model.cart.CartAddModel> requestAddCart(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("app/svr/cartCount.json")
    Call<com.melvadex.innisfreeapp.api.data.model.cart.CartCountModel> requestCartNum(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("app/svr/beautyToc.json")
    Call<com.melvadex.innisfreeapp.api.data.model.renewalskin.RenewalSkinModel> requestBeautyToc(@FieldMap Map<String, Object> params);
}
