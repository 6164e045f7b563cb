/*
 * Relative endpoint paths for the ServiceApi annotations. With no leading slash, each is appended
 * to the base URL path.
 */
package com.tornenor.main.net

const val PATH_TASK_LIST = "task/task/list"
const val PATH_TASK_LIST_ALREADY = "task/task/recordList"
const val PATH_TASK_LIST_DUE = "task/task/dueList"
const val PATH_TASK_DETAIL = "task/task/{id}"
const val PATH_TASK_OBTAIN = "task/task/itemList"
const val PATH_TASK_COMMIT = "task/task/subInsItem"
const val PATH_TASK_ALREADY_DETAIL = "task/task/itemDetail"

const val PATH_SETTING_LOGOUT = "logout"

/*
task/task/recordList  已完成
task/task/dueList  任务过期
 */
