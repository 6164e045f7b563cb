package com.tornenor.base.util

object ClickUtil {
    private const val INTERVAL = 500L
    private var lastClickTime = 0L

    /** True when called again within INTERVAL ms of the last accepted click. */
    fun isFastDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        // The range starts at 0, so a clock that went backwards counts as a new click. The window
        // is shared by every caller.
        if (now - lastClickTime in 0 until INTERVAL) return true
        // Only an accepted click moves the window; rejected taps don't extend it.
        lastClickTime = now
        return false
    }
}
