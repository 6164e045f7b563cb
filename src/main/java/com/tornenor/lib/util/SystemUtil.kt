/*
 * Converts dp to pixels with rounding: 10dp at density 1.5 gives 15.
 */
package com.tornenor.lib.util

import android.content.Context

object SystemUtil {
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
