/*
 * Sets up process-wide services when the app starts. XToast gets the application context first.
 * Next, one route group named "app" is registered by hand with ARouter; it holds an activity entry
 * for each screen path plus the interceptor service. ARouter is initialised only after that.
 * Navigation elsewhere, such as LoginActivity's jump to "/main/MainActivity", depends on these
 * entries.
 */
package com.tornenor.base

import android.app.Application
import com.alibaba.android.arouter.core.InterceptorServiceImpl
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.lib.toast.XToast
import com.tornenor.login.LoginActivity
import com.tornenor.main.InspectDetailActivity
import com.tornenor.main.InspectEquActivity
import com.tornenor.main.InspectWaitingActivity
import com.tornenor.main.MainActivity

/**
 * Registers every route the app navigates to (no route tables are generated for it), then starts
 * ARouter and gives XToast its context.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Comes first because XToast keeps a lateinit context, and a toast shown before this line
        // would throw.
        XToast.init(this)
        val routes = mapOf(
            "/login/LoginActivity" to LoginActivity::class.java,
            "/main/MainActivity" to MainActivity::class.java,
            "/main/InspectWaitingActivity" to InspectWaitingActivity::class.java,
            "/main/InspectDetailActivity" to InspectDetailActivity::class.java,
            "/main/InspectEquActivity" to InspectEquActivity::class.java
        )
        // Each activity route's group is the path's first segment: "/main/MainActivity" splits
        // into "", "main" and "MainActivity", giving the group "main".
        LogisticsCenter.addRouteGroupDynamic("app") { atlas ->
            routes.forEach { (path, cls) ->
                atlas[path] = RouteMeta.build(RouteType.ACTIVITY, cls, path, path.split("/")[1], -1, Int.MIN_VALUE)
            }
            atlas["/arouter/service/interceptor"] = RouteMeta.build(RouteType.PROVIDER, InterceptorServiceImpl::class.java,
                "/arouter/service/interceptor", "arouter", -1, Int.MIN_VALUE)
        }
        ARouter.init(this)
    }
}
