/*
 * Shows the check items for one piece of equipment in an inspection task. Depending on the status
 * passed in the launching extras, the user can answer the items, attach photos and submit, or only
 * view results saved earlier. initData relies on the ids and status stored by getBundleExtras,
 * chooses which load call to make, builds the item list and the photo grid, and wires up their
 * clicks. Answers live in insMap, keyed by list position. Photo paths, whether picked through
 * Matisse or built from saved file paths, all go into mSelectedObtainPathResult, which the photo
 * grid adapter displays.
 */
package com.tornenor.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.tornenor.base.BaseToolbarActivityKt
import com.tornenor.base.net.RetrofitManager
import com.tornenor.base.weight.SpacingItemDecoration
import com.tornenor.lib.toast.XToast
import com.tornenor.lib.util.SystemUtil
import com.tornenor.lib.xlog.Log
import com.tornenor.main.adapter.InspectEquItemAdapter
import com.tornenor.main.adapter.MyCommonAdapter
import com.tornenor.main.databinding.ActivityInspectEquLayoutBinding
import com.tornenor.main.net.NetRequestManager
import com.tornenor.main.qr.GifSizeFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class InspectEquActivity : BaseToolbarActivityKt<ActivityInspectEquLayoutBinding>() {
    lateinit var adapter: InspectEquItemAdapter
    /**
     * Selects the behaviour in every when block below. "1" loads open items that can be answered
     * and submitted, "2" shows saved results read-only, and "0" and "3" do nothing in this class.
     */
    private var taskStatus: String = "0"

    /**
     * Maps an item's adapter position to its answer. obtainTask seeds each position with "-1"
     * (unanswered), and the answer buttons overwrite it with "0" or "1".
     */
    var insMap = HashMap<Int,String>()

    var taskEquId=""
    var taskId=""
    var equId=""

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        // A null extras bundle throws here. A missing key does not throw, because toString on a
        // null String gives the text "null".
        taskEquId =
            extras!!.getString(InspectDetailActivity.FLAG_INSPECT_DETAIL_EQUIPMENT_ID).toString()
        equId = extras.getString("flag_inspect_equ_id").toString()
        taskId = extras.getString("flag_inspect_id").toString()
        taskStatus = extras.getString("flag_inspect_status").toString()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_inspect_equ_layout
    }

    override fun initData() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolbar(toolbar, "点检项")

        // Runs before the adapter setup below. myCommonAdapter is already usable because it is a
        // property initializer, but adapter is lateinit and is only assigned inside the block
        // further down.
        when(taskStatus){
            "0"->{

            }
            "1"->{
                myCommonAdapter.setShowDel(true)
                obtainTask(taskEquId)
            }
            "2"->{
                myCommonAdapter.setShowDel(false)
                obtainTaskAlreadyDetail(taskEquId)
            }
            "3"->{

            }
        }

        mDataBinding?.let {
            // The item adapter receives taskStatus as well, so item layouts can follow the same
            // status codes.
            adapter = InspectEquItemAdapter(R.layout.item_inspect_equ_layout,taskStatus)
            it.recyclerView.adapter = adapter
            // A span count of 1 makes the grid lay items out as a single-column list.
            it.recyclerView.layoutManager = GridLayoutManager(this, 1)

            //recyclerView添加Decoration
            val padding10 = SystemUtil.dip2px(this, 10f)
            val padding15 = SystemUtil.dip2px(this, 15f)
            val padding5 = SystemUtil.dip2px(this, 5f)
            it.recyclerView.addItemDecoration(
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
                )
                    .setOneSide(true)
            )

            adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    // Answers are recorded only when the status is "1". In every other status,
                    // taps on the item's child views are ignored.
                    when(taskStatus){
                        "0"->{
                        }
                        "1"->{
                            when(view.id){
                                R.id.item_inspect_equ_sure -> {
                                    // The tapped button's tag must hold the other answer button of
                                    // the same item. It is cast to TextView and reset to the
                                    // unselected background, so exactly one of the pair looks
                                    // selected.
                                    val otherView = view.tag as TextView
                                    view.setBackgroundResource(R.drawable.bg_main_corner_6)
                                    otherView.setBackgroundResource(R.drawable.bg_ebebeb_corner_6_stroke_e2e2e2)
                                    // Tapping the second item's confirm button sets insMap[1] to
                                    // "0". Tapping its other button afterwards replaces that with
                                    // "1", so only the latest tap counts.
                                    insMap[i] = "0"
                                }
                                R.id.item_inspect_equ_no -> {
                                    val otherView = view.tag as TextView
                                    view.setBackgroundResource(R.drawable.bg_main_corner_6)
                                    otherView.setBackgroundResource(R.drawable.bg_ebebeb_corner_6_stroke_e2e2e2)
                                    insMap[i] = "1"
                                }
                                else -> {
                                    // An empty answer is not "-1", so commitTask does not stop on
                                    // it and sends it as is.
                                    insMap[i] = ""
                                }
                            }
                        }
                        "2"->{
                        }
                        "3"->{
                        }
                    }
                }
            })
            // The photo grid shows three thumbnails per row. myCommonAdapter gets maxNum so it
            // knows the photo limit.
            it.recyclerViewPic.layoutManager = GridLayoutManager(baseContext, 3)

            it.recyclerViewPic.adapter = myCommonAdapter

            myCommonAdapter.setOnMyClickListener(object : MyCommonAdapter.OnItemClickListener {
                override fun onItemDelClick(position: Int) {
                    // Removes the path from the activity's list by the position the adapter
                    // reports, then asks the adapter to redraw.
                    mSelectedObtainPathResult.removeAt(position)
                    myCommonAdapter.notifyDataSetChanged()
                }
                override fun onItemAddClick(position: Int) {
                    // The add tile opens the picker only after the storage permission is granted.
                    checkPermission()
                }

                override fun onItemPicClick(position: Int) {

                }
            })
            when(taskStatus){
                "0"->{

                }
                "1"->{

                }
                "2"->{
                    // Status "2" hides the submit button, so commitTask can only be reached in the
                    // other statuses.
                    it.commitBtn.visibility = View.GONE
                }
                "3"->{
                }
            }
            it.commitBtn.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    // The remark is read when the button is tapped, not when the listener is set
                    // up.
                    commitTask(it.remark.text.toString())
                }
            })
        }
    }

    private fun checkPermission() {
        // PermissionX shows a reason dialog when a re-request is allowed and a settings dialog
        // when it is not. The picker opens only when every requested permission is granted.
        PermissionX.init(this)
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onExplainRequestReason { scope: ExplainScope, deniedList: List<String>, beforeRequest: Boolean ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "即将重新申请的权限是必须依赖的权限,否则无法选择图片",
                    "确定",
                    "取消"
                )
            }
            .onForwardToSettings { scope: ForwardScope, deniedList: List<String> ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "您需要去应用程序设置当中手动开启权限",
                    "确定",
                    "取消"
                )
            }
            .request(object :RequestCallback{
                override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
                    if (allGranted) {
                        // Only the free slots may be picked. With maxNum 6 and two photos already
                        // chosen, the picker allows four more.
                        selectPhoto(maxNum - mSelectedObtainPathResult.size)
                    }
                }
            })
    }

    /**
     * The same code is matched in onActivityResult to recognise the picker's result.
     */
    private val REQUEST_CODE_CHOOSE = 300

    /**
     * Opens the Matisse image picker with a camera option. maxNum caps how many images can be
     * selected in one pick. Captured photos use the FileProvider authority and folder given in
     * CaptureStrategy.
     */
    private fun selectPhoto(maxNum: Int) {
        Matisse.from(this)
            .choose(MimeType.ofImage()) //图片类型
            .capture(true) //选择图片时是否显示照相
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.ja.inspect.fileprovider", "inspect_images"
                )
            )
            .countable(true) //true:选中后显示数字;false:选中后显示对号
            .maxSelectable(maxNum) //可选的最大数
            .addFilter(
                GifSizeFilter(
                    320,
                    320,
                    52428800
                )
            )
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) //竖屏方向
            .thumbnailScale(0.85f) //缩略图的比例
            .imageEngine(GlideEngine()) //使用的图片加载引擎
            .theme(R.style.Matisse_Dracula) //主题
            .originalEnable(true) //true:可选择原图
            .forResult(REQUEST_CODE_CHOOSE) //设置作为标记的请求码
    }

    /**
     * 图片路径
     */
    var mSelectedObtainPathResult: MutableList<String> = ArrayList()

    private val maxNum = 6
    /**
     * Kotlin runs property initializers in declaration order. This line must stay after
     * mSelectedObtainPathResult and maxNum, or the adapter would be built with values that are not
     * yet set.
     */
    var myCommonAdapter = MyCommonAdapter(mSelectedObtainPathResult,maxNum)



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // New picks are added after the ones already held, so earlier selections stay in the
            // list.
            mSelectedObtainPathResult.addAll(Matisse.obtainPathResult(data))
            Log.i("onActivityResult:获取到的地址为: $mSelectedObtainPathResult")
            myCommonAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Builds a multipart request out of the task fields, one group of fields per check item, and
     * one part per photo. It sends nothing while any item is still "-1".
     */
    fun commitTask(remark:String){
        val params: MutableMap<String, RequestBody> = HashMap()
        val files: MutableList<MultipartBody.Part> = java.util.ArrayList()


        // These locals shadow the properties of the same names. From here on, equId, taskId and
        // remark refer to the request bodies.
        val equId = RequestBody.create(MediaType.parse("text/plain"), equId)
        val taskId = RequestBody.create(MediaType.parse("text/plain"), taskId)
        val remark = RequestBody.create(MediaType.parse("text/plain"), remark)

        params["equId"] = equId
        params["taskId"] = taskId
        params["remark"] = remark

        var i =0
        for(bean in adapter.data){
            // i follows the adapter's order, so it matches the positions used as insMap keys.
            val answer = insMap[i].toString()
            if(answer.equals("-1")){
                XToast.show("还有些点检项未处理完成")
                return
            }
            val id = RequestBody.create(MediaType.parse("text/plain"), bean.id)
            val taskEquId = RequestBody.create(MediaType.parse("text/plain"), bean.taskEquId)
            val isAbnormal = RequestBody.create(MediaType.parse("text/plain"), answer)
            val isExc = RequestBody.create(MediaType.parse("text/plain"), bean.isExc)

            // Items are flattened into indexed field names. With two items this gives
            // itemList[0].id through itemList[1].isExc, eight fields in all.
            params["itemList[$i].id"] = id
            params["itemList[$i].taskEquId"] = taskEquId
            params["itemList[$i].isAbnormal"] = isAbnormal
            params["itemList[$i].isExc"] = isExc
            i+=1
        }

        if (mSelectedObtainPathResult.size > 0) {
            for (filePath in mSelectedObtainPathResult) {
                val mFile = File(filePath)
                val requestFile = RequestBody.create(MediaType.parse("image/jpg"), mFile)
                // Every photo is sent under the same part name, "avatarfile", each keeping its own
                // file name.
                val part = MultipartBody.Part.createFormData("avatarfile", mFile.name, requestFile)
                files.add(part)
            }
        }

        // The network call runs on Dispatchers.IO. hideLoading is called on both the success and
        // the exception path, so the loading view is always dismissed.
        launch {
            try {
                showLoading()
                val data = withContext(Dispatchers.IO){
                    NetRequestManager.instance.commitTask(params,files)
                }
                hideLoading()

                // On success the screen closes and the server's message is shown. On failure the
                // screen stays open so the user can retry.
                if(data.isSuccess){
                    finish()
                    XToast.show(data.msg)
                }else{
                    XToast.show(data.msg)
                }
            }catch (e:Exception){
                hideLoading()
                Log.e("server",e.message.toString())
                XToast.show("服务器开小差了~~~")
            }
        }
    }

    private fun obtainTask(taskEquId:String){
        launch {
            try {
                showLoading()
                val data = withContext(Dispatchers.IO){
                    NetRequestManager.instance.obtainTask(taskEquId)
                }
                hideLoading()

                if(data.isSuccess){
                    // Seeds one "-1" per row, so commitTask blocks until every row has been
                    // answered.
                    adapter.setList(data.rows)
                    var i=0
                    for(bean in data.rows){
                        insMap[i] = "-1"
                        i+=1
                    }
                }
            }catch (e:Exception){
                hideLoading()
                Log.e("server",e.message.toString())
                // Without its items the inspection can't be answered: tell the user and close.
                XToast.show("服务器开小差了~~~")
                finish()
            }
        }
    }

    private fun obtainTaskAlreadyDetail(taskEquId:String){
        launch {
            try {
                showLoading()
                val data = withContext(Dispatchers.IO){
                    NetRequestManager.instance.obtainTaskAlreadyDetail(taskEquId,equId,taskId)
                }
                hideLoading()

                if(data.isSuccess){
                    // The read-only view fills the list with the saved items. It swaps the
                    // editable remark for remark2, which holds the saved remark.
                    adapter.setList(data.getData().itemList)
                    mDataBinding?.let {
                        it.remark.visibility = View.GONE
                        it.remark2.visibility = View.VISIBLE
                        it.remark2.setText(data.getData().remark)
                        for(bean in data.getData().fileList){
                            // Saved paths are relative, so the server origin (or the one the
                            // server setting names) is prefixed to make loadable URLs. They share
                            // the list that holds local picks.
                            mSelectedObtainPathResult.add(RetrofitManager.serverUrl("http://203.0.113.10:9002")+bean.filePath)
                        }
                        // One refresh after the loop is enough to show all the added URLs.
                        myCommonAdapter.notifyDataSetChanged()
                    }
                }
            }catch (e:Exception){
                // Unlike obtainTask, a failure here only shows a toast and leaves the screen open.
                hideLoading()
                Log.e("server",e.message.toString())
                XToast.show("服务器开小差了~~~")
            }
        }
    }
}
