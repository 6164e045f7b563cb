/*
 * Binds each EquipmentVO to a row of number, name, category, model, place and a status label that
 * ChangeData derives from useStatus. The scan button is registered for child clicks so the host's
 * listener gets its taps.
 */
package com.tornenor.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tornenor.main.R
import com.tornenor.main.model.EquipmentVO
import com.tornenor.main.util.ChangeData

class InspectDetailEquipmentItemAdapter(layoutResId: Int, private val taskStatus: String) : BaseQuickAdapter<EquipmentVO, BaseViewHolder>(layoutResId) {

    init {
        addChildClickViewIds(R.id.item_inspect_task_plan_scan)
    }

    override fun convert(holder: BaseViewHolder, item: EquipmentVO) {
        holder.setText(R.id.item_inspect_task_plan_num, item.equipmentNum)
        holder.setText(R.id.item_inspect_task_plan_name, item.equipmentName)
        holder.setText(R.id.item_inspect_task_plan_classic, item.categoryName)
        holder.setText(R.id.item_inspect_task_plan_scale, item.model)
        holder.setText(R.id.item_inspect_task_plan_position, item.place)
        holder.setText(R.id.item_inspect_task_plan_status, ChangeData.obtainInspectEquipmentStatus(item.useStatus))
        // taskStatus is fixed for the adapter's life, so every row takes the same branch and a
        // hidden scan button never has to be shown again after recycling.
        when (taskStatus) {
            "2", "3" -> {
                holder.setGone(R.id.item_inspect_task_plan_scan, true)
            }
            else -> {

            }
        }
    }
}
