/*
 * Binds each TaskBean check item to a title and a sure/no button pair whose taps go to the host's
 * child-click listener. Each button's tag holds its partner, so a handler given one button can
 * reach and repaint the other.
 */
package com.tornenor.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tornenor.main.R
import com.tornenor.main.model.TaskEquBean

class InspectEquItemAdapter(layoutResId: Int, private val taskStatus: String) : BaseQuickAdapter<TaskEquBean, BaseViewHolder>(layoutResId) {

    init {
        addChildClickViewIds(R.id.item_inspect_equ_sure, R.id.item_inspect_equ_no)
    }

    override fun convert(holder: BaseViewHolder, item: TaskEquBean) {
        holder.setText(R.id.item_inspect_equ_title, item.insItem)
        val sureView = holder.getView<TextView>(R.id.item_inspect_equ_sure)
        val noView = holder.getView<TextView>(R.id.item_inspect_equ_no)

        // The pair inside a holder never changes, so redoing the links on each bind keeps them
        // pointing at the right partner after recycling.
        sureView.tag = noView
        noView.tag = sureView

        // Only status "2" paints the selection: isAbnormal "0" (sent by the sure button) highlights
        // the sure button, "1" the no button, anything else leaves both plain.
        when (taskStatus) {
            "2" -> {
                if (item.isAbnormal == "0") sureView.setBackgroundResource(R.drawable.bg_main_corner_6) else sureView.setBackgroundResource(R.drawable.bg_ebebeb_corner_6_stroke_e2e2e2)
                if (item.isAbnormal == "1") noView.setBackgroundResource(R.drawable.bg_main_corner_6) else noView.setBackgroundResource(R.drawable.bg_ebebeb_corner_6_stroke_e2e2e2)
            }
            else -> {
            }
        }
    }
}
