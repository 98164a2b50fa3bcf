/*
 * Declares the relative HTTP endpoints of the app's common backend as a Retrofit interface,
 * together with the base URLs they resolve against. Each method returns an RxJava2 Observable.
 * With Retrofit's RxJava2 adapter, the request only runs when something subscribes.
 * CommonRetrofitService turns the interface into a live client. It picks either BETA_BASE_URL or
 * releaseBaseUrl() from the companion as the root that every path here is appended to.
 */
package com.lorlania.inmolife.module_base.network.requestType.common

import com.lorlania.inmolife.module_base.network.base.BaseReqBean
import com.lorlania.inmolife.module_base.network.base.BaseResBean
import com.lorlania.inmolife.module_base.network.request.AppTutorialReqBean
import com.lorlania.inmolife.module_base.network.request.AppUpgradeReqBean
import com.lorlania.inmolife.module_base.network.request.DeviceActiveReqBean
import com.lorlania.inmolife.module_base.network.request.DeviceReqBean
import com.lorlania.inmolife.module_base.network.request.LogTaskReqBean
import com.lorlania.inmolife.module_base.network.request.NotifyUploadFileReqBean
import com.lorlania.inmolife.module_base.network.request.PrivacyReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.network.request.TaskBean
import com.lorlania.inmolife.module_base.network.request.TranslateLimitReqBean
import com.lorlania.inmolife.module_base.network.request.TranslateRechargeReqBean
import com.lorlania.inmolife.module_base.network.response.AppTutorialBean
import com.lorlania.inmolife.module_base.network.response.AppTutorialDetailBean
import com.lorlania.inmolife.module_base.network.response.AppTutorialGuideDetailBean
import com.lorlania.inmolife.module_base.network.response.NotificationsBean
import com.lorlania.inmolife.module_base.network.response.RemoteTranslateLanguageBean
import com.lorlania.inmolife.module_base.network.response.TranslateLimitDataDTO

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

import io.reactivex.Observable

/**
 * Serves only as a namespace for the nested interface and the URL constants; nothing here holds
 * state.
 */
class CommonAPI {


    /**
     * Paths have no leading slash, so Retrofit appends them after the base URL's trailing "im/"
     * segment instead of replacing it. Responses typed BaseResBean<Any> leave the payload untyped,
     * so Gson yields maps, lists or primitives that callers must cast themselves.
     */
    interface COMMONApi {
        @POST("log/file/upload/verify")
        fun checkLogUploadTimes(
            @Body info: DeviceReqBean
        ): Observable<BaseResBean<Any>?>?

        @POST("log/file/upload")
        fun postFileUrl(
            @Body info: NotifyUploadFileReqBean
        ): Observable<TaskBean?>?

        @POST("query/system/task")
        fun getTaskUpload(
            @Body info: LogTaskReqBean
        ): Observable<TaskBean?>?

        @POST("get/app/tutorial")
        fun getAppTutorial(
            @Body info: AppTutorialReqBean
        ): Observable<BaseResBean<List<AppTutorialBean?>?>?>

        /**
         * Posts to the same path as the next method with the same request type. Only the declared
         * response type differs, so choosing the method chooses the shape Gson parses into.
         */
        @POST("get/app/tutorial/detail/list")
        fun getAppTutorialDetailList(
            @Body info: AppTutorialReqBean
        ): Observable<BaseResBean<AppTutorialDetailBean?>?>?

        @POST("get/app/tutorial/detail/list")
        fun getAppTutorialDetailListForGo2Guide(
            @Body info: AppTutorialReqBean
        ): Observable<BaseResBean<AppTutorialGuideDetailBean?>?>?


        @POST("get/privacy")
        fun getPrivacy(
            @Body data: PrivacyReqBean
        ): Observable<BaseResBean<Any>?>?


        @POST("apk/update")
        fun checkAppUpgrade(
            @Header("token") token: String?,
            @Body data: AppUpgradeReqBean
        ): Observable<BaseResBean<Any>?>


        //固件升级
        @POST("ota/update/go")
        fun checkFirmwareUpgrade(
            @Header("token") token: String?,
            @Body data: BaseReqBean
        ): Observable<BaseResBean<Any>?>

        @POST("ota/update/version/data")
        fun uploadDeviceVersion(
            @Body data: BaseReqBean
        ): Observable<BaseResBean<Any>?>


        //刷新token
        @POST("air/get/token")
        fun refreshToken(
            @Body request: RefreshTokenReqBean
        ): Observable<BaseResBean<Any>?>

        //获取支持的语言列表
        @GET("translate/language/list")
        fun translateLanguage(
            @Query("version") version: Int
        ): Observable<BaseResBean<RemoteTranslateLanguageBean>?>

        //翻译用量验证
        @POST("translate/decrypt/verification")
        fun translateRecharge(
            @Body reqBean: TranslateRechargeReqBean
        ): Observable<BaseResBean<TranslateLimitDataDTO.TranslateV2DTO>?>

        @POST("system/activation")
        fun activeDevice(
            @Header("token") token: String?,
            @Body data: DeviceActiveReqBean
        ): Observable<BaseResBean<Any>?>

        /**
         * Returns the whole TranslateLimitDataDTO, while translateRecharge returns only its nested
         * TranslateV2DTO.
         */
        @POST("translate/voice/verification/v2")
        fun checkTranslateV2(
            @Body reqBean: TranslateLimitReqBean
        ): Observable<BaseResBean<TranslateLimitDataDTO>?>

        //获取app消息提醒
        @POST("app/config/contents/all")
        fun getSupportAppsNotification(
            @Body reqBean: BaseReqBean
        ): Observable<BaseResBean<NotificationsBean>?>

    }



    /**
     * Shared by the service when it builds Retrofit. Retrofit's builder rejects a base URL that
     * does not end in "/", so both constants and any property override must end with one.
     */
    companion object {
        /**
         * Used directly only through releaseBaseUrl(), and only when the property is unset.
         */
        const val RELEASE_BASE_URL: String = "https://download.glasses.example/im/"
        const val BETA_BASE_URL: String = "https://testdownload.glasses.example/im/"

        /**
         * The release server, or the one named by the system property "glasses.api.baseUrl"
         * (for example a stand-in server on this machine).
         */
        fun releaseBaseUrl(): String = System.getProperty("glasses.api.baseUrl") ?: RELEASE_BASE_URL
    }
}
