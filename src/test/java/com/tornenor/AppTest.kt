package com.tornenor

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.net.RetrofitManager
import com.tornenor.base.net.Token
import com.tornenor.login.model.LoginRequestBean
import com.tornenor.login.net.NetRequestManager
import java.net.URI
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import server.InspectServer

/** Each test gets a fresh server replacement at the setting's address and a fresh ARouter. */
abstract class AppTest {
    lateinit var server: InspectServer

    @Before
    fun startServer() {
        // Same system property RetrofitManager reads, so the app's requests reach this server.
        server = InspectServer.start(URI(System.getProperty(RetrofitManager.SERVER_SETTING)).port)
    }

    @After
    fun stopServer() {
        server.stop()
        // The next test starts logged out. ARouter is put in debug mode before destroy, and is set
        // up again by the next application.
        Token.token = ""
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    fun idleUntil(done: () -> Boolean) {
        // At most 300 rounds of about 20 ms, roughly 6 s, then the test fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /** Runs a suspending call as the app does, on the main scope, and waits for its answer. */
    fun <T> call(block: suspend () -> T): T {
        var result: Result<T>? = null
        // result stays null until the block ends, whether it returns or throws, so a failure is
        // rethrown here.
        MainScope().launch { result = runCatching { block() } }
        idleUntil { result != null }
        return result!!.getOrThrow()
    }

    fun login(username: String = "admin", password: String = "admin123") {
        Token.token = call { NetRequestManager.instance.login(LoginRequestBean(username, password)) }.token
    }
}
