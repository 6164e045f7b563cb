/*
 * Reads four inspection identifiers from the launch extras, then forwards them unchanged through
 * ARouter to the inspection equipment route and closes itself. initData sends whatever the fields
 * hold, so it depends on getBundleExtras having filled them first.
 */
package com.tornenor.main.qr

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.BaseToolbarActivityKt
import com.tornenor.main.InspectDetailActivity
import com.tornenor.main.R
import com.tornenor.main.databinding.ActivityQrcodeLayoutBinding

class QRCodeScanActivity : BaseToolbarActivityKt<ActivityQrcodeLayoutBinding>() {
    var taskEquId: String = ""
    private var taskId: String = ""
    private var equId: String = ""
    private var taskStatus: String = "0"

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        // Forces non-null extras, so launching without a bundle throws.
        extras!!.run {
            // A missing key yields the text "null" through toString, replacing the field's
            // default.
            taskEquId = extras.getString(InspectDetailActivity.FLAG_INSPECT_DETAIL_EQUIPMENT_ID).toString()
            taskId = extras.getString("flag_inspect_id").toString()
            equId = extras.getString("flag_inspect_equ_id").toString()
            taskStatus = extras.getString("flag_inspect_status").toString()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_qrcode_layout
    }

    override fun initData() {
        val inspEquScanCode = ARouter.getInstance().build("/main/InspectEquActivity")
        inspEquScanCode.withString(InspectDetailActivity.FLAG_INSPECT_DETAIL_EQUIPMENT_ID, taskEquId)
            .withString("flag_inspect_id", taskId)
            .withString("flag_inspect_equ_id", equId)
            .withString("flag_inspect_status", taskStatus)
            .navigation()
        // Finishing here keeps this pass-through screen out of the back stack.
        finish()
    }
}
