/*
 * Thin wrapper over android.util.Log; i always uses the fixed tag.
 */
package com.tornenor.lib.xlog

object Log {
    private const val TAG = "tornenor"

    fun e(tag: String, msg: String) {
        android.util.Log.e(tag, msg)
    }

    fun i(msg: String) {
        android.util.Log.i(TAG, msg)
    }
}
