/*
 * Tests the launch, consent, login, home and logout screens under Robolectric against the test
 * server. Screens are built directly or from the launcher intent. Outcomes are read from the
 * latest dialog, toasts, started intents, the shared Token and the URL a WebView loaded. Several
 * steps sleep on the real clock, because ClickUtil and the back-press window measure real time.
 */
package com.tornenor

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.tornenor.base.WebActivity
import com.tornenor.base.net.Token
import com.tornenor.login.LoginActivity
import com.tornenor.login.R
import com.tornenor.login.net.LoginParams
import com.tornenor.main.InspectWaitingActivity
import com.tornenor.main.MainActivity
import moon.LoginApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Checks that the package's launcher intent resolves to LoginActivity, then builds that
     * activity from it.
     */
    private fun launch(): LoginActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, launcher.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, launcher).setup().get()
    }

    /** Home, past ClickUtil's window of any tap an earlier test made (its clock is the real one). */
    private fun home(): MainActivity {
        Thread.sleep(600)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Waits until the home list has attached its three entries.
     */
    private fun entries(home: MainActivity): RecyclerView =
        home.findViewById<RecyclerView>(com.tornenor.main.R.id.recyclerView).also { list -> idleUntil { list.childCount == 3 } }

    /**
     * Builds the WebActivity from the started intent and checks its toolbar title and the URL its
     * WebView loaded.
     */
    private fun assertWebPage(started: Intent, url: String, title: String) {
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(WebActivity::class.java, started).setup().get()
        assertEquals(title, page.supportActionBar!!.title)
        assertEquals(url, shadowOf(page.findViewById<WebView>(com.tornenor.base.R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun consentDialogLinksAgreeAndCancel() {
        assertTrue(app is LoginApp)
        val login = launch()
        val dialog = ShadowDialog.getLatestDialog()
        val content = dialog.findViewById<TextView>(R.id.itemDialogContent).text as Spanned
        // These offsets fall inside the first and second links of the consent text; single() fails
        // unless exactly one clickable span covers each.
        content.getSpans(0xB, 0xB, ClickableSpan::class.java).single().onClick(dialog.window!!.decorView)
        // Each link opens WebActivity with its own page and title.
        assertWebPage(shadowOf(login).nextStartedActivity, "http://203.0.113.10:9001/fuwu.html", "用户协议")
        content.getSpans(0x12, 0x12, ClickableSpan::class.java).single().onClick(dialog.window!!.decorView)
        assertWebPage(shadowOf(login).nextStartedActivity, "http://203.0.113.10:9001/yinsi.html", "隐私政策")

        // Agreeing closes the dialog and leaves login open.
        dialog.findViewById<TextView>(R.id.itemDialogDetermine).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(login.isFinishing)

        // A fresh launch shows the dialog again, and cancelling it finishes login.
        val again = launch()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.itemDialogCancel).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun loginChecksFieldsAndPassword() {
        val login = launch()
        val name = login.findViewById<TextView>(R.id.loginUserName)
        val password = login.findViewById<TextView>(R.id.loginPassword)
        val button = login.findViewById<TextView>(R.id.loginBtn)
        // With the password left empty, the field check toasts before any request.
        name.text = "admin"
        button.performClick()
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast())

        // A wrong password gets the server's message, starts nothing and leaves the token empty.
        password.text = "wrong"
        button.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "用户不存在/密码错误" }
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("", Token.token)

        // The right password stores the token, copies it and the name into LoginParams, opens
        // MainActivity and finishes login.
        password.text = "admin123"
        button.performClick()
        idleUntil { login.isFinishing }
        assertTrue(Token.token.isNotEmpty())
        assertEquals("admin", LoginParams.username)
        assertEquals(Token.token, LoginParams.token)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeEntriesAndLinks() {
        val home = home()
        val list = entries(home)
        // Entries are labelled by status, and entry n opens InspectWaitingActivity with status n +
        // 1, so position 0 gives "1".
        val texts = (0 until 3).map { list.getChildAt(it).findViewById<TextView>(com.tornenor.main.R.id.item_inspect_content).text }
        assertEquals(listOf("待巡检", "已巡检", "已逾期"), texts.map { it.toString() })
        for (position in 0 until 3) {
            list.getChildAt(position).performClick()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(InspectWaitingActivity::class.java.name, started.component!!.className)
            assertEquals("${position + 1}", started.getStringExtra(InspectWaitingActivity.FLAG_INSPECT_STATUS))
        }

        val privacy = home.findViewById<TextView>(com.tornenor.main.R.id.loginPrivacyPolicy)
        // Of two taps at once, ClickUtil drops the second, so only one page starts.
        privacy.performClick()
        privacy.performClick()
        val page = shadowOf(home).nextStartedActivity
        assertNull("a second tap at once is dropped", shadowOf(home).nextStartedActivity)
        assertWebPage(page, "http://203.0.113.10:9001/yinsi.html", "隐私政策")
        // Waits past ClickUtil's 500 ms so the next tap counts.
        Thread.sleep(600)
        home.findViewById<TextView>(com.tornenor.main.R.id.loginUserAgreement).performClick()
        assertWebPage(shadowOf(home).nextStartedActivity, "http://203.0.113.10:9001/fuwu.html", "用户协议")
    }

    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        val home = home()
        // The first back press only toasts.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // After more than two seconds the earlier press has expired, so this press counts as a
        // first one again and starts nothing.
        Thread.sleep(2100)
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertNull(shadowOf(home).nextStartedActivity)
        // A second press in time starts the home-category intent, sending the app to the
        // background instead of finishing it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(shadowOf(home).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertFalse(home.isFinishing)
    }

    @Test
    fun logoutReturnsToLoginOrShowsFailure() {
        // An expired token makes the server refuse logout; the toast shows the server's message,
        // and home stays open.
        Token.token = "expired"
        val home = home()
        home.findViewById<TextView>(com.tornenor.main.R.id.settingLogout).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "认证失败，无法访问系统资源" }
        assertFalse(home.isFinishing)

        // With a real token, and past ClickUtil's window, logout clears the token, finishes home
        // and opens LoginActivity.
        login()
        Thread.sleep(600)
        home.findViewById<TextView>(com.tornenor.main.R.id.settingLogout).performClick()
        idleUntil { home.isFinishing }
        assertEquals("", Token.token)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
