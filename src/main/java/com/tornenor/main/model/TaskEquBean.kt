/*
 * Holds one item record tied to taskEquId; the isAbnormal and isExc flags are Strings, not
 * Booleans.
 */
package com.tornenor.main.model

data class TaskEquBean(
    var createBy: String,
    var createTime: String,
    var id: String,
    var insItem: String,
    var taskEquId: String,
    var isAbnormal: String,
    var isExc: String,
    var treatMeasures: String
)
