/*
 * Builds, sizes to its content and immediately shows a dialog that has no title and cannot be
 * dismissed by back or outside taps; its content is a data-binding layout the subclass picks.
 * Everything runs in the base constructor, so subclass init blocks run after the dialog is already
 * showing and can cast dialogBinding to their own binding type.
 */
package com.tornenor.login.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.tornenor.login.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

abstract class DialogBindingUtil(
    activity: Activity
): CoroutineScope by MainScope() {

    var view: View? = null
    var dialog: Dialog? = null
    var dialogBinding: ViewDataBinding? = null

    init {
        dialog = Dialog(activity, R.style.dialogStyle)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)  // 除去标题
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        val dialogWindow = dialog?.window
        val lp = dialogWindow?.attributes
        lp?.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow?.attributes = lp

        // getLayoutId is called during the base constructor, before subclass properties are
        // initialized, so overrides must return a constant rather than read subclass state.
        dialogBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            getLayoutId(), null, false
        )
        dialog?.setContentView(dialogBinding!!.root)
        dialog?.show()
    }

    fun dialogDismiss(){
        dialog?.dismiss()
    }

    protected abstract fun getLayoutId(): Int
}
