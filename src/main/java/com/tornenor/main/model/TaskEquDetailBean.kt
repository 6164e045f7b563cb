/*
 * Bundles a FileBean list, a TaskEquBean list and a remark.
 */
package com.tornenor.main.model

data class TaskEquDetailBean(
     var fileList: List<FileBean>,
     var itemList: List<TaskEquBean>,
     var remark: String
)
