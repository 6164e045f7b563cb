/*
 * Calls the login-side network service straight from the tests against the test server, without
 * any screen.
 */
package com.tornenor

import android.util.Base64
import com.tornenor.login.net.NetRequestManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetCallsTest : AppTest() {
    private val net = NetRequestManager.instance

    @Test
    fun captchaIsANewPictureEachTime() {
        // Two captchas differ in uuid, and the image is Base64 PNG data: bytes 1 to 3 of a PNG
        // file spell "PNG".
        val first = call { net.obtainCaptcha() }
        val second = call { net.obtainCaptcha() }
        assertTrue(first.isSuccess())
        assertNotEquals(first.uuid, second.uuid)
        assertEquals("PNG", String(Base64.decode(first.img, Base64.DEFAULT), 1, 3, Charsets.US_ASCII))
    }

    @Test
    fun registeredUserCanLogIn() {
        // Registering the same name twice fails the second time; the test then logs in with the
        // first registration's fields.
        val fields = mutableMapOf("username" to "li", "password" to "secret")
        assertTrue(call { net.register(fields) }.isSuccess)
        assertFalse("a taken name", call { net.register(fields) }.isSuccess)
        login("li", "secret")
    }

    @Test
    fun upgradeOnlyBelowLatestVersion() {
        // Version "1" is offered an update with a URL; version "2" is not.
        val old = call { net.checkUpgrade("1") }
        assertEquals(1, old.data.isUpdate)
        assertTrue(old.data.url.isNotEmpty())
        assertEquals(0, call { net.checkUpgrade("2") }.data.isUpdate)
    }
}
