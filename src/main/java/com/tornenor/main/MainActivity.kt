/*
 * Home screen: a three-column grid of three tiles whose taps route through ARouter to the
 * waiting-task screen with a status flag, two links that open WebActivity pages for the privacy
 * policy and user agreement, and a logout button. Logout runs its network call on the IO
 * dispatcher inside a coroutine launched from the activity, then clears Token.token and routes to
 * the login screen on success. The back key is intercepted so that one press only warns and a
 * second press within two seconds sends the user to the launcher.
 */
package com.tornenor.main

import android.content.Intent
import android.view.KeyEvent
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.BaseToolbarActivityKt
import com.tornenor.base.WebActivity
import com.tornenor.base.net.Token
import com.tornenor.base.util.ClickUtil
import com.tornenor.base.weight.SpacingItemDecoration
import com.tornenor.lib.toast.XToast
import com.tornenor.lib.util.SystemUtil
import com.tornenor.lib.xlog.Log
import com.tornenor.main.adapter.InspectItemAdapter
import com.tornenor.main.databinding.ActivityMainLayoutBinding
import com.tornenor.main.net.NetRequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : BaseToolbarActivityKt<ActivityMainLayoutBinding>() {

    /**
     * Assigned only inside initData when mDataBinding is non-null; touching it before that throws.
     */
    private lateinit var adapter: InspectItemAdapter

    /**
     * Time of the last back press that showed the warning; starting at 0 makes the first press
     * always warn.
     */
    private var mExitTime: Long = 0

    override fun getLayoutID(): Int = R.layout.activity_main_layout

    override fun initData() {
        setStatusBarColor(resources.getColor(android.R.color.transparent))
        mDataBinding?.let { binding ->
            // 初始化首页巡检入口
            adapter = InspectItemAdapter(R.layout.inspect_item_layout)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
            // Spacings are converted from dp to pixels so the gaps scale with screen density.
            val dp10 = SystemUtil.dip2px(this, 10f)
            val dp15 = SystemUtil.dip2px(this, 15f)
            val dp5 = SystemUtil.dip2px(this, 5f)
            binding.recyclerView.addItemDecoration(
                SpacingItemDecoration(3, dp10, 0, 0, dp10, dp15, dp5, dp15, dp15)
            )
            // The strings are never shown; InspectItemAdapter binds each tile by its position, so
            // only the list size (three) matters.
            adapter.setList(listOf("0", "1", "2"))
            // 点击位置对应巡检状态 1/2/3
            adapter.setOnItemClickListener { _, _, position ->
                when (position) {
                    0 -> ARouter.getInstance().build("/main/InspectWaitingActivity")
                        .withString("flag_inspect_status", "1").navigation()
                    1 -> ARouter.getInstance().build("/main/InspectWaitingActivity")
                        .withString("flag_inspect_status", "2").navigation()
                    2 -> ARouter.getInstance().build("/main/InspectWaitingActivity")
                        .withString("flag_inspect_status", "3").navigation()
                }
            }

            // 隐私政策
            binding.loginPrivacyPolicy.setOnClickListener {
                // Drops a second tap that lands too soon after the first, so two WebActivity
                // copies are not stacked.
                if (ClickUtil.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra(WebActivity.WEB_URL, "http://203.0.113.10:9001/yinsi.html")
                intent.putExtra(WebActivity.WEB_TITLE, resources.getString(R.string.settings_privacy_policy))
                startActivity(intent)
            }

            // 用户协议
            binding.loginUserAgreement.setOnClickListener {
                if (ClickUtil.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra(WebActivity.WEB_URL, "http://203.0.113.10:9001/fuwu.html")
                intent.putExtra(WebActivity.WEB_TITLE, resources.getString(R.string.settings_user_agreement))
                startActivity(intent)
            }

            // 注销事件
            binding.settingLogout.setOnClickListener {
                if (ClickUtil.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                logout()
            }
        }
    }

    private fun logout() {
        launch {
            try {
                // The loading view must be hidden on every path: after the call returns, or in the
                // catch when the call or anything before it throws.
                showLoading()
                val resultData = withContext(Dispatchers.IO) {
                    NetRequestManager.instance.logout()
                }
                hideLoading()
                if (resultData.isSuccess()) {
                    // Clearing the token before routing means the login screen starts with no
                    // stale token.
                    Token.token = ""
                    ARouter.getInstance().build("/login/LoginActivity").navigation()
                    finish()
                } else {
                    XToast.show(resultData.msg)
                }
            } catch (e: Exception) {
                Log.e("server", e.message.toString())
                XToast.show("服务器开小差了~~~")
                hideLoading()
            }
        }
    }

    private fun exitApp() {
        // Example: a press at 10000 ms stores 10000; a second press at 11500 ms gives 1500, not
        // over 2000, so the else branch runs; a press at 12500 ms would warn again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            this@MainActivity.runOnUiThread {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            }
            mExitTime = System.currentTimeMillis()
        } else {
            // Opening the launcher only moves the app to the background; this activity is not
            // finished.
            val intent = Intent()
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                exitApp()
                // Returning true consumes the back key so the default finish is skipped; every
                // other key falls through to super.
                return true
            }

            else -> {
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
