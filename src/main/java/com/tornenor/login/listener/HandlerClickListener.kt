/*
 * Callback that takes the clicked view; SplashDialog implements it and hands itself to its
 * binding.
 */
package com.tornenor.login.listener

import android.view.View

interface HandlerClickListener {
    fun handlerClick(view: View)
}
