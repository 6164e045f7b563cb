/*
 * Groups one TaskBean with its EquipmentVO list and User list.
 */
package com.tornenor.main.model

data class TaskDetailBean(
        var equipmentVO: List<EquipmentVO>,
        var insTask: TaskBean,
        var user: List<User>
)
