/*
 * Binds each User to a row showing nickname, a sex label that ChangeData.obtainSex derives from
 * the stored code, and phone number, with no formatting of the number.
 */
package com.tornenor.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tornenor.main.R
import com.tornenor.main.model.User
import com.tornenor.main.util.ChangeData

class InspectDetailUserItemAdapter(layoutResId: Int) : BaseQuickAdapter<User, BaseViewHolder>(layoutResId) {

    init {
        addChildClickViewIds(R.id.item_inspect_task_plan_scan)
    }

    override fun convert(holder: BaseViewHolder, item: User) {
        holder.setText(R.id.item_inspect_detail_user_name, item.nickName)
        holder.setText(R.id.item_inspect_detail_user_sex, ChangeData.obtainSex(item.sex))
        holder.setText(R.id.item_inspect_detail_user_phone, item.phonenumber)
    }
}
