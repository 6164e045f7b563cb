/*
 * Mutable record of one file's name, path and creator, tied to task and equipment by string ids.
 */
package com.tornenor.main.model

data class FileBean(
    var createBy: String,
    var createTime: String,
    var equId: String,
    var fileName: String,
    var filePath: String,
    var id: String,
    var taskEquId: String,
    var taskId: String
)
