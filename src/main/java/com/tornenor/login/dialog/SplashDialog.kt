/*
 * Shows the splash dialog with a text view holding two tappable, coloured link ranges, each
 * opening WebActivity with a page URL and a title. The dialog becomes its own click handler
 * through the binding's click variable. handlerClick passes the button choice to an optional
 * DateListener and then closes the dialog. Because the base constructor already shows the dialog,
 * setListener is called on an open dialog, and a tap that comes before it only dismisses.
 */
package com.tornenor.login.dialog

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.tornenor.base.WebActivity
import com.tornenor.login.R
import com.tornenor.login.databinding.DialogSplashLayoutBinding
import com.tornenor.login.listener.HandlerClickListener

class SplashDialog(val activity: Activity) : DialogBindingUtil(activity), HandlerClickListener {

    private var dialogSplashBinding: DialogSplashLayoutBinding? = null

    init {
        // This cast holds only because getLayoutId returns dialog_splash_layout; a different
        // layout would throw ClassCastException here.
        dialogSplashBinding = this.dialogBinding  as DialogSplashLayoutBinding
        dialogSplashBinding?.click = this
        setView()
    }

    override fun getLayoutId(): Int = R.layout.dialog_splash_layout

    private fun setView(){
        // A span object holds one range, so the second link gets its own copy of this colour.
        val colorAppend = ForegroundColorSpan(activity.resources.getColor(R.color.color_white))
        val stringBuilder = SpannableStringBuilder().apply {
            append(activity.resources.getString(R.string.dialogSplashAppend10))
            // The first link covers indices 11 to 15 of the appended text, since the end 0X10 (16)
            // is exclusive; editing the string resource means these offsets must move with it.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra(WebActivity.WEB_URL, "http://203.0.113.10:9001/fuwu.html")
                    intent.putExtra(WebActivity.WEB_TITLE, activity.resources.getString(R.string.settings_user_agreement))
                    activity.startActivity(intent)
                }
            }, 0XB, 0X10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(colorAppend, 0XB, 0X10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The second link covers indices 18 to 22, since 0X17 (23) is exclusive.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra(WebActivity.WEB_URL, "http://203.0.113.10:9001/yinsi.html")
                    intent.putExtra(WebActivity.WEB_TITLE, activity.resources.getString(R.string.settings_privacy_policy))
                    activity.startActivity(intent)
                }
            }, 0X12, 0X17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(colorAppend.foregroundColor), 0X12, 0X17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod, taps on the text view never reach the ClickableSpan objects.
        dialogSplashBinding!!.itemDialogContent.movementMethod = LinkMovementMethod.getInstance()
        dialogSplashBinding!!.itemDialogContent.text = stringBuilder
    }

    /**
     * The cancel and confirm buttons each notify the listener, if one is set, before dismissing;
     * other view ids are ignored and leave the dialog open.
     */
    override fun handlerClick(view: View) {
        when(view.id){
            R.id.itemDialogCancel -> {
                listener ?.handleResultFalse()
                super.dialogDismiss()
            }

            R.id.itemDialogDetermine -> {
                listener ?.handleResultTrue()
                super.dialogDismiss()
            }
        }
    }

    /**
     * While this is null, both buttons only dismiss the dialog.
     */
    private var listener: DateListener ?= null

    interface DateListener {
        fun handleResultTrue()

        fun handleResultFalse()
    }

    /**
     * Returns this so the call can chain straight onto the constructor.
     */
    fun setListener(listener: DateListener): SplashDialog{
        this.listener = listener
        return this
    }
}
