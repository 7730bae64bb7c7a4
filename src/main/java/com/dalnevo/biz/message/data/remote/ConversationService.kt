/*
 * Declares the Retrofit calls a chat screen uses against the chat server. They cover loading the
 * sensitive word list and reporting its use, asking to contact a shop's service, leaving a
 * message, paging conversations and chat history, and checking or submitting a rating. Every call
 * is form-encoded and returns an RxJava Observable of AbstractDataResponse, with Any where the
 * reply body is not read into a model.
 */
package com.dalnevo.biz.message.data.remote

import com.dalnevo.base.lib.network.AbstractDataResponse
import com.dalnevo.biz.message.model.ChatHistoryResp
import com.dalnevo.biz.message.model.ConvResp
import com.dalnevo.biz.message.model.HasUserCommentedBean
import com.dalnevo.biz.message.model.SensitiveWordRepo
import com.dalnevo.biz.message.model.TryContactShopServiceResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ConversationService {

  @POST("http://chat.example/sensitiveword/usSensitiwords")
  @FormUrlEncoded
  fun getSensitiveWordList(@Field("entry") entry: String): Observable<AbstractDataResponse<SensitiveWordRepo>>


  /**
   * The Kotlin parameter names differ from the wire keys; senderTime is sent as sendTime. Renaming
   * a parameter is harmless, but changing a Field value changes the request.
   */
  @POST("http://chat.example/sensitivewordWarning/save")
  @FormUrlEncoded
  fun userSendSensitiveWordReport(@Field("entry") entry: String,
                                  @Field("senderIm") senderIm: String,
                                  @Field("sendTime") senderTime: String,
                                  @Field("uIm") uIm: String): Observable<AbstractDataResponse<Any>>

  /**
   * The shop id travels under the key owner.
   */
  @POST("http://chat.example/consults/reqAsk")
  @FormUrlEncoded
  fun tryContactShopService(@Field("owner") shopId: String): Observable<AbstractDataResponse<TryContactShopServiceResp>>

  @POST("http://chat.example/leaveWord/save")
  @FormUrlEncoded
  fun leaveMessage(@Field("owner") shopId: String, @Field("content") content: String): Observable<AbstractDataResponse<Any>>

  /**
   * Every entry of the caller's map is sent as a form field with its key unchanged, so the caller
   * chooses all request keys.
   */
  @POST("http://chat.example/consults/mechChat")
  @FormUrlEncoded
  fun getConversationHistory(@FieldMap queryMap: Map<String, String>): Observable<AbstractDataResponse<ConvResp>>

  /**
   * Retrofit writes page and limit as decimal text in the form body.
   */
  @POST("http://chat.example/consultMessage/historyChat")
  @FormUrlEncoded
  fun getHistory(@Field("consult") consult: String, @Field("page") page: Int, @Field("limit") limit: Int): Observable<AbstractDataResponse<ChatHistoryResp>>

  @POST("http://chat.example/consults/checkAccess")
  @FormUrlEncoded
  fun hasUserCommented(@Field("id") chatId: String): Observable<AbstractDataResponse<HasUserCommentedBean>>

  /**
   * Each rating value goes out under its own wire key; for example, level is sent as accessScroe
   * and launchType as accessLaunch.
   */
  @POST("http://chat.example/consults/accessConsults")
  @FormUrlEncoded
  fun comment(@Field("accessScroe") level: String,
              @Field("accessRemark") remark: String,
              @Field("kfAccount") kfAccount:String,
              @Field("id") id: String,
              @Field("accessLaunch") launchType: String): Observable<AbstractDataResponse<Any>>
}
