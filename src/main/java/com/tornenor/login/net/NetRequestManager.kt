/*
 * Exposes the login module's four network calls (captcha, login, register, upgrade check) as
 * suspend functions on a lazily created singleton. Each call passes unchanged through
 * NetRequestManager to the nested APiService object, which forwards to a Retrofit-generated
 * ServiceApi proxy. No state is kept between calls, and nothing here catches errors, so Retrofit
 * results and exceptions reach the caller as they are.
 */
package com.tornenor.login.net

import com.tornenor.base.model.ResultData
import com.tornenor.base.net.RetrofitManager
import com.tornenor.login.model.CaptchaBean
import com.tornenor.login.model.LoginData
import com.tornenor.login.model.LoginRequestBean
import com.tornenor.login.model.UpgradeBean

/**
 * @Description 接口数据管理层
 */
class NetRequestManager {

    suspend fun obtainCaptcha(): CaptchaBean {
        return APiService.obtainCaptcha()
    }

    suspend fun login(requestBean: LoginRequestBean): LoginData {
        return APiService.login(requestBean)
    }

    suspend fun register(map: MutableMap<String, String>): ResultData<String> {
        return APiService.register(map)
    }

    suspend fun checkUpgrade(versionCode:String): ResultData<UpgradeBean> {
        return  APiService.checkUpgrade(versionCode)
    }


    /**
     * The holder defers construction until instance is first read, and JVM class initialization
     * runs that construction once.
     */
    private object SingleHolder { val instance = NetRequestManager() }

    companion object {
        val instance get() = SingleHolder.instance
    }

    /**
     * 请求方式的实现
     */
    object APiService : ServiceApi {
        /**
         * Built when APiService is first accessed, with a fixed base URL that every ServiceApi
         * path is resolved against; all four overrides share this one proxy.
         */
        private val delegate: ServiceApi = RetrofitManager.create(ServiceApi::class.java, baseUrl = "http://203.0.113.1:9002/")

        override suspend fun obtainCaptcha(): CaptchaBean = delegate.obtainCaptcha()
        override suspend fun login(requestBean: LoginRequestBean): LoginData {
            return delegate.login(requestBean)
        }

        override suspend fun register(map: MutableMap<String, String>): ResultData<String> {
            return delegate.register(map)
        }
        override suspend fun checkUpgrade(versionCode:String): ResultData<UpgradeBean> {
            return  delegate.checkUpgrade(versionCode)
        }
    }
}
