/*
 * Declares the Retrofit calls for the account side of chat: fetching the IM account, a shop's
 * owner data, a captcha, and a member login. Each method returns an RxJava Observable that wraps
 * the server reply in AbstractDataResponse.
 */
package com.dalnevo.biz.message.data.remote

import com.dalnevo.base.lib.network.AbstractDataResponse
import com.dalnevo.biz.message.model.LoginResp
import com.dalnevo.biz.message.model.ShopOwnerResp
import com.dalnevo.biz.message.model.UserOwnTimeAccountResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountService {
    /**
     * Absolute URLs in these annotations take the place of any base URL the Retrofit instance was
     * built with. This call posts no body.
     */
    @POST("http://chat.example/chat/getTimAccount")
    fun getTimAccountInfo(): Observable<AbstractDataResponse<UserOwnTimeAccountResp>>


    /**
     * FormUrlEncoded is required for the Field parameters that follow, and Retrofit rejects a
     * Field method without it.
     */
    @FormUrlEncoded
    @POST("http://chat.example/pc/shop/shop-kfcustom-data.htm")
    fun getShopOwner(@Field("shopId") shopId: String): Observable<AbstractDataResponse<ShopOwnerResp>>

    @GET("http://chat.example/login/kaptcha")
    fun getAutoCode(@Query("randomStr") randomStr: String): Observable<AbstractDataResponse<LoginResp>>

    @FormUrlEncoded
    @POST("http://chat.example/login/member")
    fun login(@Field("account") account: String, @Field("password") password: String): Observable<AbstractDataResponse<LoginResp>>


}
