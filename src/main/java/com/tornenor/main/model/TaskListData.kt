/*
 * Wraps a result code, a message and the TaskBean rows.
 */
package com.tornenor.main.model

data class TaskListData(val code: Int, val msg: String, val rows: ArrayList<TaskBean>) {

    /**
     * Only code 200 counts as success; any other code gives false.
     */
    fun isSuccess(): Boolean {
        return code == 200
    }
}
