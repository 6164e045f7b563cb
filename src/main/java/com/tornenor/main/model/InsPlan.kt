/*
 * Mutable record of one plan with its department, cycle, type, owner and schedule, keeping every
 * time value as a string.
 */
package com.tornenor.main.model

/**
 * Generated equality and hashing compare all sixteen fields, including the update audit values.
 */
data class InsPlan(
    var createBy: String,
    var createTime: String,
    //部门ID
    var deptId: Int,
    //计划结束时间
    var endPlanTime: String,
    var id: String,
    //周期
    var insCycle: Int,
    //类型名称
    var insType: String,
    var isEnable: String,
    //下次任务时间
    var nextTaskTime: String,
    //计划名称
    var planName: String,
    //计划编号
    var planNumber: String,
    var principal: String,
    var remark: String,
    //计划开始时间
    var startPlanTime: String,
    var updateBy: String,
    var updateTime: String,
)
