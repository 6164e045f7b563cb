package com.tornenor.base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base screen: binds getLayoutID() (mDataBinding stays null for a layout with no binding), hands the
 * intent's extras to getBundleExtras, then calls initData. Its coroutines run on the main thread and
 * end with the screen.
 */
abstract class BaseToolbarActivityKt<T : ViewDataBinding> : AppCompatActivity(), CoroutineScope by MainScope() {

    /**
     * Null when the layout has no binding class, so subclasses reach it through ?. as
     * LoginActivity does.
     */
    protected var mDataBinding: T? = null
    private var loading: ProgressDialog? = null

    abstract fun getLayoutID(): Int

    abstract fun initData()

    open fun getBundleExtras(extras: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read before the layout is set, so getBundleExtras must not touch views.
        // initData runs after both.
        getBundleExtras(intent.extras)
        mDataBinding = DataBindingUtil.setContentView(this, getLayoutID())
        initData()
    }

    fun setToolbar(toolbar: Toolbar, title: String) {
        setSupportActionBar(toolbar)
        supportActionBar?.title = title
    }

    fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
    }

    /**
     * One dialog is made and then reused. The user can't cancel it, so each showLoading needs a
     * later hideLoading.
     */
    fun showLoading() {
        if (loading == null) {
            loading = ProgressDialog(this).apply { setCancelable(false) }
        }
        loading?.show()
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    /**
     * Dismisses the dialog before the window goes. cancel() stops this screen's coroutines, so
     * none of them runs on after destroy.
     */
    override fun onDestroy() {
        hideLoading()
        cancel()
        super.onDestroy()
    }
}
