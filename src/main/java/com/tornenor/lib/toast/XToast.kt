/*
 * Keeps the application context from init so show can toast from anywhere; calling show before
 * init throws.
 */
package com.tornenor.lib.toast

import android.content.Context
import android.widget.Toast

object XToast {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun show(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
