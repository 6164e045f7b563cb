/*
 * Drives the inspection screens end to end under Robolectric against the server that AppTest
 * starts, logged in before each test. Screens are opened with string extras, and each list is read
 * only after its expected number of rows is attached. Actions go through real clicks and faked
 * activity results. Outcomes are read from toasts, started intents, row texts, button backgrounds
 * and the record the server stored.
 */
package com.tornenor

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.tornenor.main.InspectDetailActivity
import com.tornenor.main.InspectEquActivity
import com.tornenor.main.InspectWaitingActivity
import com.tornenor.main.R
import com.tornenor.main.net.NetRequestManager
import com.tornenor.main.qr.QRCodeScanActivity
import com.tornenor.main.util.ChangeData
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The tall screen qualifier gives the lists room to attach every row, which rows() counts through
 * childCount.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class InspectFlowTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Extras for InspectEquActivity matching row 0 of task 1; the scan and record checks below
     * expect these same values.
     */
    private val taskEqu = arrayOf("equipment_id" to "11", "flag_inspect_id" to "1", "flag_inspect_equ_id" to "101")

    @Before
    fun logIn() = login()

    /**
     * setup() takes the activity through create, start and resume, so initData has already run
     * when it returns.
     */
    private inline fun <reified A : Activity> open(vararg extras: Pair<String, String>): A {
        val intent = Intent(app, A::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /**
     * Polls the main looper until exactly count rows are attached, since the rows only appear
     * after the server's reply is handled.
     */
    private fun rows(activity: Activity, id: Int, count: Int): RecyclerView =
        activity.findViewById<RecyclerView>(id).also { list -> idleUntil { list.childCount == count } }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * The drawable resource a button was built from, which tells the chosen answer button from the
     * unchosen one.
     */
    private fun background(row: View, id: Int) = shadowOf(row.findViewById<View>(id).background).createdFromResId

    /**
     * Extras in this fixed order: equipment_id, flag_inspect_id, flag_inspect_equ_id,
     * flag_inspect_status.
     */
    private fun startedExtras(intent: Intent) = listOf("equipment_id", "flag_inspect_id", "flag_inspect_equ_id", "flag_inspect_status")
        .map { intent.getStringExtra(it) }

    @Test
    fun taskListsByStatus() {
        // Status "1" opens the pending list, and the test server holds one pending task.
        val pending = open<InspectWaitingActivity>("flag_inspect_status" to "1")
        assertEquals("待巡检", pending.supportActionBar!!.title)
        val row = rows(pending, R.id.recyclerView, 1).getChildAt(0)
        assertEquals("配电室月度巡检", text(row, R.id.item_inspect_task_plan_name))
        assertEquals("2026-12-01至2026-12-31", text(row, R.id.item_inspect_task_plan_time))
        assertEquals("待执行", text(row, R.id.item_inspect_task_plan_status))
        // Clicking a row opens its detail with the list's status and the task id as extras.
        row.performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(InspectDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(listOf("1", "1"), listOf(detail.getStringExtra("flag_inspect_status"), detail.getStringExtra("flag_inspect_id")))

        val overdue = rows(open<InspectWaitingActivity>("flag_inspect_status" to "3"), R.id.recyclerView, 1)
        assertEquals("已逾期", text(overdue.getChildAt(0), R.id.item_inspect_task_plan_status))

        val finished = open<InspectWaitingActivity>("flag_inspect_status" to "2")
        // Advances the main looper's clock by one second, so work posted with a delay up to then
        // runs before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // With no finished tasks, the list holds one empty-state row whose first child is the
        // message.
        val empty = rows(finished, R.id.recyclerView, 1).getChildAt(0) as ViewGroup
        assertEquals("暂无数据", (empty.getChildAt(0) as TextView).text)
    }

    @Test
    fun detailShowsTaskEquipmentAndUsers() {
        // Task 1's detail has a header read from the window, then two equipment rows and two user
        // rows.
        val detail = open<InspectDetailActivity>("flag_inspect_status" to "1", "flag_inspect_id" to "1")
        val equipment = rows(detail, R.id.recyclerView, 2)
        val header = detail.window.decorView
        assertEquals("RW20261201", text(header, R.id.inspectDetailTaskNum))
        assertEquals("待执行", text(header, R.id.inspectDetailTaskStatus))
        assertEquals("配电室月度巡检", text(header, R.id.inspectDetailTaskPlanName))
        assertEquals("1号变压器", text(equipment.getChildAt(0), R.id.item_inspect_task_plan_name))
        // Row 0 is not yet inspected and row 1 is; the scan test relies on this.
        assertEquals(listOf("未开始", "已完成"), (0..1).map { text(equipment.getChildAt(it), R.id.item_inspect_task_plan_status) })
        assertEquals(View.VISIBLE, equipment.getChildAt(0).findViewById<View>(R.id.item_inspect_task_plan_scan).visibility)
        val users = rows(detail, R.id.recyclerView2, 2)
        assertEquals(listOf("管理员", "男"), listOf(text(users.getChildAt(0), R.id.item_inspect_detail_user_name),
            text(users.getChildAt(0), R.id.item_inspect_detail_user_sex)))

        val overdue = rows(open<InspectDetailActivity>("flag_inspect_status" to "3", "flag_inspect_id" to "2"), R.id.recyclerView, 1)
        assertEquals(View.GONE, overdue.getChildAt(0).findViewById<View>(R.id.item_inspect_task_plan_scan).visibility)
    }

    @Test
    fun scanOpensInspectionOnlyForTheRowsCode() {
        // Camera and storage are granted up front, so no permission prompt stands in front of the
        // scan.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val detail = open<InspectDetailActivity>("flag_inspect_status" to "1", "flag_inspect_id" to "1")
        val equipment = rows(detail, R.id.recyclerView, 2)
        // Row 1 is already inspected, so scanning it only toasts and starts nothing for a result.
        equipment.getChildAt(1).findViewById<View>(R.id.item_inspect_task_plan_scan).performClick()
        assertEquals("该设备已经巡检过", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(detail).nextStartedActivityForResult)

        // Taps row 0's scan button and checks that the scanner was asked for a result. It then
        // feeds back a scan carrying code and idles half a second for the work the reply triggers.
        fun scan(code: String) {
            equipment.getChildAt(0).findViewById<View>(R.id.item_inspect_task_plan_scan).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val request = shadowOf(detail).nextStartedActivityForResult
            assertEquals(ScanUtil.ACTION_SCAN, request.intent.action)
            // Emptied so that nextStartedActivity afterwards returns only what the scan result
            // launched.
            shadowOf(app).clearNextStartedActivities()
            shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", HmsScan(code)))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        // A code that is not this row's is refused with a toast and opens nothing.
        scan("EQ-999")
        assertEquals("请选择对应的巡检设备", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        // The row's own code opens the inspection with the row's ids and status "1".
        scan("EQ-101")
        val inspect = shadowOf(app).nextStartedActivity
        assertEquals(InspectEquActivity::class.java.name, inspect.component!!.className)
        assertEquals(listOf("11", "1", "101", "1"), startedExtras(inspect))

        // QRCodeScanActivity, given the same extras, passes them straight on to InspectEquActivity
        // and closes itself.
        val qr = Robolectric.buildActivity(QRCodeScanActivity::class.java, Intent(app, QRCodeScanActivity::class.java).putExtras(inspect)).setup().get()
        val forwarded = shadowOf(app).nextStartedActivity
        assertEquals(InspectEquActivity::class.java.name, forwarded.component!!.className)
        assertEquals(listOf("11", "1", "101", "1"), startedExtras(forwarded))
        assertTrue(qr.isFinishing)
    }

    @Test
    fun inspectWithPicturesSubmitThenReadTheRecord() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val inspect = open<InspectEquActivity>(*taskEqu, "flag_inspect_status" to "1")
        val items = rows(inspect, R.id.recyclerView, 2)
        val commit = inspect.findViewById<View>(R.id.commitBtn)
        // Answering only the first of the two items and committing is refused with a toast.
        items.getChildAt(0).findViewById<View>(R.id.item_inspect_equ_sure).performClick()
        commit.performClick()
        assertEquals("还有些点检项未处理完成", ShadowToast.getTextOfLatestToast())
        // The server has no record for this equipment, showing that the refused commit sent
        // nothing.
        assertFalse("nothing was sent", call { NetRequestManager.instance.obtainTaskAlreadyDetail("11", "101", "1") }.isSuccess)
        items.getChildAt(1).findViewById<View>(R.id.item_inspect_equ_no).performClick()
        // The chosen answer takes bg_main_corner_6 and the other answer the stroked background.
        assertEquals(R.drawable.bg_main_corner_6, background(items.getChildAt(1), R.id.item_inspect_equ_no))
        assertEquals(R.drawable.bg_ebebeb_corner_6_stroke_e2e2e2, background(items.getChildAt(1), R.id.item_inspect_equ_sure))

        // Before anything is picked, the only cell is the add cell.
        val pictures = rows(inspect, R.id.recyclerViewPic, 1)
        pictures.getChildAt(0).performClick()
        val pick = shadowOf(inspect).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val first = File(app.cacheDir, "first.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val second = File(app.cacheDir, "second.jpg").apply { writeBytes(byteArrayOf(4, 5, 6)) }
        // Bytes 6 to 9 give a width of 10 and a height of 10, little-endian. The assert below
        // shows this GIF is dropped while both .jpg files are kept in pick order.
        val smallGif = File(app.cacheDir, "small.gif").apply { writeBytes("GIF89a".toByteArray() + byteArrayOf(10, 0, 10, 0)) }
        val picked = ClipData.newRawUri("", Uri.fromFile(first))
        listOf(smallGif, second).forEach { picked.addItem(ClipData.Item(Uri.fromFile(it))) }
        shadowOf(inspect).receiveResult(pick.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
        assertEquals(listOf(first.path, second.path), inspect.mSelectedObtainPathResult)
        // Two pictures plus the add cell, which stays because two is under maxNum.
        idleUntil { pictures.childCount == 3 }
        // The delete badge on the first picture removes it from the selection.
        pictures.getChildAt(0).findViewById<View>(R.id.item_pic_del).performClick()
        assertEquals(listOf(second.path), inspect.mSelectedObtainPathResult)
        inspect.findViewById<EditText>(R.id.remark).setText("油位正常")
        commit.performClick()
        // Commit uploads the remaining picture and saves the answers and remark; the screen closes
        // once the server accepts.
        idleUntil { inspect.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())

        val detail = rows(open<InspectDetailActivity>("flag_inspect_status" to "2", "flag_inspect_id" to "1"), R.id.recyclerView, 2)
        assertEquals("已完成", text(detail.getChildAt(0), R.id.item_inspect_task_plan_status))
        detail.getChildAt(0).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(listOf("11", "1", "101", "2"), startedExtras(opened))
        // Opened with status "2", the screen shows the stored record read-only: answers, remark
        // and picture, with no commit button.
        val record = Robolectric.buildActivity(InspectEquActivity::class.java, opened).setup().get()
        val answers = rows(record, R.id.recyclerView, 2)
        for ((row, chosen, other) in listOf(Triple(0, R.id.item_inspect_equ_sure, R.id.item_inspect_equ_no),
                Triple(1, R.id.item_inspect_equ_no, R.id.item_inspect_equ_sure))) {
            assertEquals(R.drawable.bg_main_corner_6, background(answers.getChildAt(row), chosen))
            assertEquals(R.drawable.bg_ebebeb_corner_6_stroke_e2e2e2, background(answers.getChildAt(row), other))
        }
        assertEquals("油位正常", text(record.window.decorView, R.id.remark2))
        assertEquals(View.GONE, record.findViewById<View>(R.id.commitBtn).visibility)
        val url = record.mSelectedObtainPathResult.single()
        // The saved picture is now a server upload URL whose content equals the second file's
        // bytes.
        assertTrue(url, url.startsWith("http://127.0.0.1:9002/profile/upload/"))
        assertTrue(URL(url).readBytes().contentEquals(second.readBytes()))
    }

    @Test
    fun itemsThatFailToLoadCloseTheInspectionWithAMessage() {
        // With the server down, loading the items fails, and the screen closes after a generic
        // toast.
        server.stop()
        val inspect = open<InspectEquActivity>(*taskEqu, "flag_inspect_status" to "1")
        idleUntil { inspect.isFinishing }
        assertEquals("服务器开小差了~~~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun changeDataMappings() {
        // Unknown codes map to an empty string; for the equipment status, null does too.
        assertEquals(listOf("待执行", "已巡检", "已逾期", "未开始", ""), listOf("1", "2", "3", "0", "9").map(ChangeData::obtainInspectStatus))
        assertEquals(listOf("已完成", "未开始", "", ""), listOf("1", "0", "9", null).map(ChangeData::obtainInspectEquipmentStatus))
        assertEquals(listOf("男", "女", ""), listOf("1", "0", "2").map(ChangeData::obtainSex))
        assertEquals(listOf("待巡检任务详情", "已巡检任务详情", "已逾期任务详情", ""), listOf("1", "2", "3", "0").map(ChangeData::obtainInspectDetailTitle))
        // These two take 0-based positions 0 to 2, while the status strings run from "1" to "3";
        // position 3 gives "" and 0.
        assertEquals(listOf("待巡检", "已巡检", "已逾期", ""), (0..3).map(ChangeData::obtainInspectItemData))
        assertEquals(listOf(R.mipmap.inspect_waiting, R.mipmap.inspect_finish, R.mipmap.inspect_overdue, 0), (0..3).map(ChangeData::obtainInspectItemBackground))
        assertEquals("", ChangeData.obtainInspectTitle("0", app.resources))
    }
}
