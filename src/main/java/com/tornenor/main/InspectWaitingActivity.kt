/*
 * Shows one status category of inspection tasks in a single-column list and opens a task's detail
 * screen on tap. The status string arrives in the launch extras and is read before initData runs.
 * initData titles the toolbar from that status, starts the network fetch and sets up the adapter.
 * The fetch runs on the IO dispatcher and chooses one of three request methods by status. On
 * success with rows, the list is replaced; otherwise the adapter's empty view stays.
 */
package com.tornenor.main

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.BaseToolbarActivityKt
import com.tornenor.base.weight.SpacingItemDecoration
import com.tornenor.lib.toast.XToast
import com.tornenor.lib.util.SystemUtil
import com.tornenor.lib.xlog.Log
import com.tornenor.main.adapter.InspectWaitingItemAdapter
import com.tornenor.main.databinding.ActivityInspectWaitingLayoutBinding
import com.tornenor.main.model.TaskBean
import com.tornenor.main.net.NetRequestManager
import com.tornenor.main.util.ChangeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description 巡检节点数据
 */
class InspectWaitingActivity : BaseToolbarActivityKt<ActivityInspectWaitingLayoutBinding>() {

    private lateinit var adapter: InspectWaitingItemAdapter
    /**
     * Stays "0" until getBundleExtras overwrites it.
     */
    private var taskStatus = "0"

    companion object {
        /**
         * These keys name the extras for the status and task id, both when read here and when sent
         * to the detail screen.
         */
        const val FLAG_INSPECT_ID = "flag_inspect_id"
        const val FLAG_INSPECT_EQU_ID = "flag_inspect_equ_id"
        const val FLAG_INSPECT_STATUS="flag_inspect_status"
    }

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        // Throws if extras is null. An absent status becomes the text "null", which obtainTaskList
        // handles like any unknown status.
        taskStatus = extras!!.getString(FLAG_INSPECT_STATUS).toString()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_inspect_waiting_layout
    }

    override fun initData() {
        setToolbar(findViewById<Toolbar>(R.id.toolbar), ChangeData.obtainInspectTitle(taskStatus, resources))
        obtainTaskList()

        mDataBinding?.let {
            adapter = InspectWaitingItemAdapter(R.layout.item_inspect_task_layout)
            it.recyclerView.adapter = adapter
            it.recyclerView.layoutManager = GridLayoutManager(this@InspectWaitingActivity, 1)
            adapter.setEmptyView(R.layout.adapter_empty)
            // Converting from dp to pixels keeps the gaps the same physical size across screen
            // densities.
            val spacingTop = SystemUtil.dip2px(this, 10f)
            val spacingLeft = SystemUtil.dip2px(this, 15f)
            val spacingRight = SystemUtil.dip2px(this, 5f)
            val spacingBottom = SystemUtil.dip2px(this, 15f)

            it.recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    1,
                    spacingTop,
                    spacingTop,
                    spacingTop,
                    spacingTop,
                    spacingLeft,
                    spacingRight,
                    spacingLeft,
                    spacingBottom
                ).setOneSide(true)
            )

            // The clicked row is cast to TaskBean, and the current status goes to the detail
            // screen along with the task id.
            adapter.setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as TaskBean
                ARouter.getInstance().build("/main/InspectDetailActivity")
                    .withString(FLAG_INSPECT_STATUS, taskStatus)
                    .withString(FLAG_INSPECT_ID, bean.id).navigation()
            }

        }
    }

    private fun obtainTaskList() {
        launch {
            try {
                showLoading()

                // Status "2" uses the already-done query and "3" the due query. "1" and any other
                // value, such as the default "0", use obtainTaskList.
                val data = withContext(Dispatchers.IO) {
                    when (taskStatus) {
                        "1" -> NetRequestManager.instance.obtainTaskList(
                            taskStatus
                        )

                        "2" -> NetRequestManager.instance.obtainTaskListAlready(
                            taskStatus
                        )

                        "3" -> NetRequestManager.instance.obtainTaskListDue(
                            taskStatus
                        )

                        else->NetRequestManager.instance.obtainTaskList(
                            taskStatus
                        )

                    }
                }
                hideLoading()
                // A failed or empty response leaves the adapter unchanged, so the empty view set
                // in initData stays visible.
                if (data.isSuccess() && data.rows.isNotEmpty()) {
                    adapter.setList(data.rows)
                }
            } catch (e: Exception) {
                // There is no finally block, so hideLoading is repeated here to clear the
                // indicator when the request or parsing throws.
                hideLoading()
                Log.e("server", e.message.toString())
                XToast.show("服务器开小差了~~~")
            }
        }
    }

}
