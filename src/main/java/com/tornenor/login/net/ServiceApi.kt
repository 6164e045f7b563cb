/*
 * Declares the login module's HTTP endpoints for Retrofit, taking paths from the UrlPath constants
 * relative to the base URL used when the proxy is created.
 */
package com.tornenor.login.net

import com.tornenor.base.model.ResultData
import com.tornenor.login.model.CaptchaBean
import com.tornenor.login.model.LoginData
import com.tornenor.login.model.LoginRequestBean
import com.tornenor.login.model.UpgradeBean
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface ServiceApi {

    @GET(PATH_CAPTCHA)
    suspend fun obtainCaptcha(): CaptchaBean

    /**
     * The request bean is serialized as the request body by whichever converter RetrofitManager
     * installs.
     */
    @POST(PATH_LOGIN)
    suspend fun login(@Body requestBean: LoginRequestBean): LoginData

    @FormUrlEncoded
    @POST(PATH_REGISTER)
    suspend fun register(@FieldMap map: MutableMap<String, String>): ResultData<String>

    /**
     * The version code travels only as the version_code header, and the request has no body.
     */
    @POST(PATH_UPGREADE)
    suspend fun checkUpgrade(@Header("version_code") versionCode:String): ResultData<UpgradeBean>

}
