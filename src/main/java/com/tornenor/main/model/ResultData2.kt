/*
 * Generic paged response carrying rows, a total count, a status code and a message.
 */
package com.tornenor.main.model

data class ResultData2<T>(
    var code: Int,
    var msg: String,
    var rows: List<T>,
    var total: Int
) {
    /**
     * True only when code equals 200.
     */
    val isSuccess: Boolean
        get() = code == 200
}
