package com.tornenor.main.util

import android.content.res.Resources
import com.tornenor.main.R

/**
 * 提供原始数据与需要的数据间的转换
 */
object ChangeData {
    /**
     * 功能描述: 将数字转换为控件上的文字
     * @param [position]
     * @return java.lang.String
     */
    fun obtainInspectItemData(position: Int): String {
        // Positions 0 to 2 here line up with the status codes "1" to "3" in obtainInspectStatus;
        // any other position gives an empty label.
        return when (position) {
            0 -> "待巡检"
            1 -> "已巡检"
            2 -> "已逾期"
            else -> ""
        }
    }

    /**
     * 功能描述: 将状态转换为中文
     * @param [status]
     * @return java.lang.String
     */
    fun obtainInspectStatus(status: String): String {
        // "1" here means pending execution, while in obtainSex and obtainInspectEquipmentStatus
        // "1" means something else; unknown codes give an empty string.
        return when (status) {
            "1" -> "待执行"
            "2" -> "已巡检"
            "3" -> "已逾期"
            "0" -> "未开始"
            else -> ""
        }
    }

    /**
     * 功能描述: 将设备状态转换为中文
     * @param [status]
     * @return java.lang.String
     */
    fun obtainInspectEquipmentStatus(status: String?): String {
        // Equipment status may be null, so it is checked first and gives an empty string.
        if (status == null) return ""
        return when (status) {
            "1" -> "已完成"
            "0" -> "未开始"
            else -> ""
        }
    }

    /**
     * 功能描述: 将数字转换为中文的性别
     * @param [sex]
     * @return java.lang.String
     */
    fun obtainSex(sex: String): String {
        return when (sex) {
            "1" -> "男"
            "0" -> "女"
            else -> ""
        }
    }

    /**
     * 功能描述: 动态的获取标题
     * @param [taskStatus]
     * @return java.lang.String
     */
    fun obtainInspectDetailTitle(taskStatus: String): String {
        // Status "0" has no title and falls through to an empty string.
        return when (taskStatus) {
            "1" -> "待巡检任务详情"
            "2" -> "已巡检任务详情"
            "3" -> "已逾期任务详情"
            else -> ""
        }
    }

    /**
     * 功能描述: 获取背景
     * @param [position]
     * @return int
     */
    fun obtainInspectItemBackground(position: Int): Int {
        // Returns 0 for unknown positions, which is not a valid resource id, so callers must check
        // for it before use.
        return when (position) {
            0 -> R.mipmap.inspect_waiting
            1 -> R.mipmap.inspect_finish
            2 -> R.mipmap.inspect_overdue
            else -> 0
        }
    }

    /**
     * 功能描述: 根据任务状态获取列表标题
     * @param [taskStatus]
     * @param [resources]
     * @return java.lang.String
     */
    fun obtainInspectTitle(taskStatus: String, resources: Resources): String {
        when (taskStatus) {
            "1" -> return resources.getString(R.string.main_title_inspect_waiting)
            "2" -> return resources.getString(R.string.main_title_inspect_already)
            "3" -> return resources.getString(R.string.main_title_inspect_overdue)
        }
        // Reached for any status other than "1" to "3".
        return ""
    }
}
