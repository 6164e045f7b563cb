/*
 * Draws the home tiles, taking label and background image from ChangeData by the row's adapter
 * position, not from the item string.
 */
package com.tornenor.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tornenor.main.R
import com.tornenor.main.util.ChangeData

class InspectItemAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val position = holder.adapterPosition
        // The tag keeps the position on the view; for the third tile both the tag and the lookups
        // use 2.
        holder.itemView.tag = position
        val content = ChangeData.obtainInspectItemData(position)
        // An empty string skips the binding, leaving the recycled view's old text and image.
        if (content.isEmpty()) return
        holder.setText(R.id.item_inspect_content, content)
        holder.setImageResource(R.id.item_inspect_bg, ChangeData.obtainInspectItemBackground(position))
    }
}
