/*
 * Shows one inspection task: the task status and id come from the launch extras, a background
 * request loads the task detail, and the result fills the header texts and two one-column lists,
 * one of users and one of equipment. Tapping a child view of an equipment row whose useStatus is
 * "0" asks for the camera permission. It then saves that row's code and ids in fields and opens
 * the HMS scanner. onActivityResult compares the scanned text with the saved code and, on a match,
 * opens InspectEquActivity with the saved ids. When the task status is "2", tapping a row opens
 * the same screen directly, with no scan.
 */
package com.tornenor.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.permissionx.guolindev.PermissionX
import com.tornenor.base.BaseToolbarActivityKt
import com.tornenor.base.weight.SpacingItemDecoration
import com.tornenor.lib.toast.XToast
import com.tornenor.lib.util.SystemUtil
import com.tornenor.lib.xlog.Log
import com.tornenor.main.adapter.InspectDetailEquipmentItemAdapter
import com.tornenor.main.adapter.InspectDetailUserItemAdapter
import com.tornenor.main.databinding.ActivityInspectDetailLayoutBinding
import com.tornenor.main.model.EquipmentVO
import com.tornenor.main.model.TaskDetailBean
import com.tornenor.main.net.NetRequestManager
import com.tornenor.main.util.ChangeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InspectDetailActivity : BaseToolbarActivityKt<ActivityInspectDetailLayoutBinding>() {
    companion object {
        /**
         * Extra key for the row's taskEquId when routing to InspectEquActivity, on both the scan
         * path and the direct-tap path.
         */
        val FLAG_INSPECT_DETAIL_EQUIPMENT_ID = "equipment_id"
    }

    private lateinit var adapterUser: InspectDetailUserItemAdapter
    private lateinit var adapter: InspectDetailEquipmentItemAdapter
    /**
     * Stays "0" until getBundleExtras runs. It is passed to the toolbar title, the equipment
     * adapter and every navigation.
     */
    private var taskStatus = "0"
    private var taskId = ""
    /**
     * Passed to ScanUtil.startScan; onActivityResult uses it to recognise the scanner's reply.
     */
    private val REQUEST_CODE_SCAN_DEFAULT_MODE = 1

    override fun getLayoutID(): Int = R.layout.activity_inspect_detail_layout

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        // extras must not be null, or the !! throws before either field is set.
        taskStatus = "${extras!!.getString("flag_inspect_status")}"
        taskId = "${extras.getString("flag_inspect_id")}"
    }

    override fun initData() {
        setToolbar(findViewById(R.id.toolbar), ChangeData.obtainInspectDetailTitle(taskStatus))

        obtainTaskDetail(taskId)

        mDataBinding?.run {
            adapter = InspectDetailEquipmentItemAdapter(
                R.layout.item_inspect_detail_equipment_layout, taskStatus
            )
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(this@InspectDetailActivity, 1)

            // Converted from dp to pixels once; the same values space both lists.
            val padding10 = SystemUtil.dip2px(this@InspectDetailActivity, 10f)
            val padding15 = SystemUtil.dip2px(this@InspectDetailActivity, 15f)
            val padding5 = SystemUtil.dip2px(this@InspectDetailActivity, 5f)

            recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    1,
                    padding10,
                    padding10,
                    padding10,
                    padding10,
                    padding15,
                    padding5,
                    padding15,
                    padding15
                ).setOneSide(true)
            )

            // A child click acts only on useStatus "0" (start the scan flow) and "1" (toast). Any
            // other value does nothing.
            adapter.setOnItemChildClickListener { adapter, _, position ->
                when ((adapter.data[position] as EquipmentVO).useStatus) {
                    "0" -> {
                        showPermission(adapter.data[position] as EquipmentVO)
                    }
                    "1" -> {
                        XToast.show("该设备已经巡检过")
                    }
                }
            }

            // A whole-row tap acts only when the task status is "2". It routes with the tapped
            // row's own ids, so no fields are saved and no scan is needed.
            adapter.setOnItemClickListener { adapter, _, position ->
                when (taskStatus) {
                    "2" -> {
                        val equipment = adapter.data[position] as EquipmentVO
                        ARouter.getInstance()
                            .build("/main/InspectEquActivity")
                            .withString(FLAG_INSPECT_DETAIL_EQUIPMENT_ID, equipment.taskEquId)
                            .withString("flag_inspect_id", taskId)
                            .withString("flag_inspect_equ_id", equipment.id)
                            .withString("flag_inspect_status", taskStatus)
                            .navigation()
                    }
                }
            }

            // The user list uses the same one-column layout and spacing as the equipment list.
            adapterUser = InspectDetailUserItemAdapter(R.layout.item_inspect_detail_user_layout)
            recyclerView2.adapter = adapterUser
            recyclerView2.layoutManager = GridLayoutManager(this@InspectDetailActivity, 1)
            recyclerView2.addItemDecoration(
                SpacingItemDecoration(
                    1,
                    padding10,
                    padding10,
                    padding10,
                    padding10,
                    padding15,
                    padding5,
                    padding15,
                    padding15
                ).setOneSide(true)
            )
        }
    }

    /**
     * Set by showPermission just before the scan and read in onActivityResult. They link the scan
     * result to the row that started it; a later tap overwrites them.
     */
    private var equipmentCode: String? = ""
    private var taskEquID: String? = ""
    private var equipmentID: String? = ""

    /**
     * The explanation dialog lists only CAMERA, and the request callback checks only CAMERA. A
     * denied storage permission therefore does not block the scan.
     */
    private fun showPermission(equipmentVO: EquipmentVO?) {
        PermissionX.init(this)
            .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList.filter { it == Manifest.permission.CAMERA },
                    "智慧巡检必须需要相机权限才可以使用", "我已明白"
                )
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "您需要去应用程序设置当中手动开启权限", "确定", "取消"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (grantedList.contains("android.permission.CAMERA")) {
                    equipmentCode = equipmentVO?.equipmentCode
                    taskEquID = equipmentVO?.taskEquId
                    equipmentID = equipmentVO?.id
                    goQR()
                }
            }
    }

    private fun goQR() {
        // Limits the scanner to QR and Data Matrix codes.
        val options = HmsScanAnalyzerOptions.Creator()
            .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
            .create()
        ScanUtil.startScan(this, REQUEST_CODE_SCAN_DEFAULT_MODE, options)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan or a missing intent is ignored, with no message.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_SCAN_DEFAULT_MODE -> {
                    val obj: HmsScan? = data.getParcelableExtra("SCAN_RESULT")
                    // A scan with null or empty text is ignored; only a non-empty value is
                    // compared with equipmentCode.
                    if (!TextUtils.isEmpty(obj?.originalValue)) {
                        // The scanned code must match the equipment that was selected
                        if (equipmentCode == obj?.originalValue) {
                            // Uses the ids saved before the scan, not any row lookup. A match
                            // therefore opens the detail for the row that was tapped.
                            ARouter.getInstance()
                                .build("/main/InspectEquActivity")
                                .withString(FLAG_INSPECT_DETAIL_EQUIPMENT_ID, taskEquID)
                                .withString("flag_inspect_id", taskId)
                                .withString("flag_inspect_equ_id", equipmentID)
                                .withString("flag_inspect_status", taskStatus)
                                .navigation()
                        } else {
                            try {
                                mDataBinding?.run {
                                    // The mismatch toast is posted 400 ms later, on the user
                                    // list's view.
                                    recyclerView2.postDelayed({
                                        XToast.show("请选择对应的巡检设备")
                                    }, 400)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The first try covers only the network call, which runs on the IO dispatcher. On failure it
     * hides the loading view, logs the error and ends the coroutine. The second try catches errors
     * from the cast and from loadData.
     */
    private fun obtainTaskDetail(taskId: String) {
        launch {
            val result = try {
                showLoading()
                withContext(Dispatchers.IO) {
                    NetRequestManager.instance.obtainTaskDetail(taskId)
                }
            } catch (error: Exception) {
                hideLoading()
                Log.e("server", "${error.message}")
                return@launch
            }
            try {
                hideLoading()
                // If the result is not a success, the loading view is hidden and the screen stays
                // empty, with no message.
                if (result.isSuccess()) {
                    loadData(result.data as TaskDetailBean)
                }
            } catch (error: Exception) {
                hideLoading()
                Log.e("server", "${error.message}")
            }
        }
    }

    /**
     * A null detail leaves the screen unchanged. Otherwise the header fields are filled from
     * insTask and its insPlan, and setList replaces both lists' contents.
     */
    private fun loadData(data: TaskDetailBean?) {
        if (data == null) {
            return
        }
        mDataBinding?.run {
            inspectDetailTaskNum.text = data.insTask.taskNumber
            inspectDetailTaskStatus.text = ChangeData.obtainInspectStatus(data.insTask.taskStatus)
            inspectDetailTaskPlanNum.text = data.insTask.insPlan.planNumber
            inspectDetailTaskPlanName.text = data.insTask.insPlan.planName
            inspectDetailTaskPlanTimeBegin.text = data.insTask.insPlan.startPlanTime
            inspectDetailTaskPlanTimeEnd.text = data.insTask.insPlan.endPlanTime
            adapterUser.setList(data.user)
            adapter.setList(data.equipmentVO)
        }
    }
}
