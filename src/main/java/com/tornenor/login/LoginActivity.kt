/*
 * Launch screen. A consent dialog is raised first, and cancelling it finishes the activity. The
 * login button checks its fields, then runs a coroutine that shows loading and calls the login
 * service on the IO dispatcher. Back on the main thread, it either stores the token and opens the
 * home screen through ARouter, or shows the server's message.
 */
package com.tornenor.login

import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.BaseToolbarActivityKt
import com.tornenor.base.net.Token
import com.tornenor.lib.toast.XToast
import com.tornenor.lib.xlog.Log
import com.tornenor.login.databinding.ActivityLoginLayoutBinding
import com.tornenor.login.dialog.SplashDialog
import com.tornenor.login.model.LoginRequestBean
import com.tornenor.login.net.LoginParams
import com.tornenor.login.net.NetRequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Launcher: asks for consent first (cancel leaves the app), then logs in and opens the home screen.
 */
class LoginActivity : BaseToolbarActivityKt<ActivityLoginLayoutBinding>() {

    override fun getLayoutID(): Int = R.layout.activity_login_layout

    override fun initData() {
        SplashDialog(this).setListener(object : SplashDialog.DateListener {
            override fun handleResultTrue() {
            }

            override fun handleResultFalse() {
                finish()
            }
        })
        mDataBinding?.let { binding ->
            binding.loginBtn.setOnClickListener {
                // Only the name is trimmed, so a name made of spaces counts as empty, while spaces
                // in a password are kept.
                val username = binding.loginUserName.text.toString().trim()
                val password = binding.loginPassword.text.toString()
                if (username.isEmpty() || password.isEmpty()) {
                    XToast.show("请输入用户名和密码")
                    return@setOnClickListener
                }
                login(username, password)
            }
        }
    }

    private fun login(username: String, password: String) {
        launch {
            try {
                showLoading()
                val loginData = withContext(Dispatchers.IO) {
                    NetRequestManager.instance.login(LoginRequestBean(username, password))
                }
                // Reached only if the call returned; the catch below hides the dialog on failures.
                hideLoading()
                if (loginData.isSuccess()) {
                    // RetrofitManager's interceptor reads Token.token for every later request;
                    // LoginParams gets a copy of the same value.
                    Token.token = loginData.token
                    LoginParams.username = username
                    LoginParams.token = loginData.token
                    ARouter.getInstance().build("/main/MainActivity").navigation()
                    finish()
                } else {
                    XToast.show(loginData.msg)
                }
            } catch (e: Exception) {
                Log.e("server", e.message.toString())
                XToast.show("服务器开小差了~~~")
                hideLoading()
            }
        }
    }
}
