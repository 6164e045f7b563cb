/*
 * Binds each TaskBean to a row showing its plan's number, name, time range, principal, and a
 * status label that ChangeData derives from taskStatus.
 */
package com.tornenor.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tornenor.main.R
import com.tornenor.main.model.TaskBean
import com.tornenor.main.util.ChangeData

class InspectWaitingItemAdapter(layoutResId: Int) : BaseQuickAdapter<TaskBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: TaskBean) {
        // A null insPlan returns before any setText, so the recycled view keeps the previous row's
        // text.
        val data = item.insPlan ?: return
        holder.setText(R.id.item_inspect_task_plan_num, data.planNumber)
        holder.setText(R.id.item_inspect_task_plan_name, data.planName)
        // Joins the two plan times with "至" between them, as "${start}至${end}".
        holder.setText(R.id.item_inspect_task_plan_time, "${data.startPlanTime}至${data.endPlanTime}")
        holder.setText(R.id.item_inspect_task_plan_principal, data.principal)
        val taskStatus = ChangeData.obtainInspectStatus(item.taskStatus)
        holder.setText(R.id.item_inspect_task_plan_status, taskStatus)
    }
}
