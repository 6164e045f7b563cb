/*
 * Holds one equipment record as mutable, non-null fields, with times, statuses and most
 * identifiers kept as strings and only the category and department ids as integers.
 */
package com.tornenor.main.model

/**
 * As a data class, equals, hashCode and copy use all twenty-five properties, so changing any var
 * alters its hash.
 */
data class EquipmentVO(
    var brand: String,
    var buyTime: String,
    var categoryId: Int,
    var categoryName: String,
    var createBy: String,
    var createTime: String,
    var delFlag: String,
    var deptId: Int,
    var enableTime: String,
    var equipmentCode: String,
    var equipmentName: String,
    var equipmentNum: String,
    var equipmentStatus: String,
    var guaranteeTime: String,
    var id: String,
    var level: String,
    var model: String,
    var place: String,
    var scrapTime: String,
    var serialNumber: String,
    var taskEquId:String,
    var updateBy: String,
    var updateTime: String,
    var useStatus: String,
    var userName: String
)
