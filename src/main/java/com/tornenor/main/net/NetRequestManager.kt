/*
 * Exposes the task and logout network calls as suspend functions behind one shared
 * NetRequestManager instance. Each method forwards to the nested APiService object, which
 * implements ServiceApi by passing every call to a delegate obtained once from
 * RetrofitManager.create. Callers must run inside a coroutine. Results come back from the delegate
 * exactly as returned, with no wrapping or caching in between.
 */
package com.tornenor.main.net

import com.tornenor.base.model.ResultData
import com.tornenor.base.net.RetrofitManager
import com.tornenor.main.model.ResultData2
import com.tornenor.main.model.TaskDetailBean
import com.tornenor.main.model.TaskEquBean
import com.tornenor.main.model.TaskEquDetailBean
import com.tornenor.main.model.TaskListData
import okhttp3.MultipartBody
import okhttp3.RequestBody

class NetRequestManager {
    /**
     * The three list calls differ only in endpoint, and each sends taskStatus as the same query
     * value.
     */
    suspend fun obtainTaskList(taskStatus: String) = APiService.obtainTaskList(taskStatus)
    suspend fun obtainTaskListAlready(taskStatus: String) = APiService.obtainTaskListAlready(taskStatus)
    suspend fun obtainTaskListDue(taskStatus: String) = APiService.obtainTaskListDue(taskStatus)

    suspend fun obtainTaskDetail(taskId: String) = APiService.obtainTaskDetail(taskId)

    suspend fun obtainTask(taskEquId: String) = APiService.obtainTask(taskEquId)
    /**
     * params become named multipart text parts and parts are appended as-is. Both go out in one
     * multipart POST through APiService.
     */
    suspend fun commitTask(
        params: Map<String, RequestBody>,
        parts: List<@JvmSuppressWildcards MultipartBody.Part>
    ) = APiService.commitTask(params, parts)

    suspend fun obtainTaskAlreadyDetail(taskEquId: String, equId: String, taskId: String) = APiService.obtainTaskAlreadyDetail(taskEquId, equId, taskId)

    suspend fun logout() = APiService.logout()

    /**
     * Every read of instance returns the same object, which is created when SingleHolder is first
     * accessed.
     */
    companion object{
        val instance: NetRequestManager
            get() = SingleHolder.netRequestManager
    }

    private object SingleHolder {
        val netRequestManager: NetRequestManager = NetRequestManager()
    }

    /**
     * APiService is itself a ServiceApi, so code can call it directly instead of going through
     * instance. Either way, each override only forwards to delegate.
     */
    object APiService: ServiceApi {
        /**
         * The delegate is built once, on first access to APiService. The base URL ends with "/" so
         * the relative paths in UrlPath are appended to it instead of replacing its path.
         */
        private val delegate:ServiceApi = RetrofitManager.create(serviceClass = ServiceApi::class.java, baseUrl = "http://203.0.113.10:9002/")

        override suspend fun obtainTaskList(taskStatus: String): TaskListData {
            return delegate.obtainTaskList(taskStatus)
        }

        override suspend fun obtainTaskListAlready(taskStatus: String): TaskListData {
            return delegate.obtainTaskListAlready(taskStatus)
        }

        override suspend fun obtainTaskListDue(taskStatus: String): TaskListData {
            return delegate.obtainTaskListDue(taskStatus)
        }

        override suspend fun obtainTaskDetail(taskId: String): ResultData<TaskDetailBean> {
            return delegate.obtainTaskDetail(taskId)
        }

        override suspend fun obtainTask(taskEquId: String): ResultData2<TaskEquBean> {
            return delegate.obtainTask(taskEquId)
        }

        override suspend fun commitTask(
            params: Map<String, RequestBody>,
            parts: List<MultipartBody.Part>
        ): ResultData<String> {
            // Returns the server's ResultData<String> reply unchanged, so callers read the outcome
            // from that wrapper themselves.
            return delegate.commitTask(params, parts)
        }

        override suspend fun obtainTaskAlreadyDetail(
            taskEquId: String,
            equId: String,
            taskId: String
        ): ResultData<TaskEquDetailBean> {
            return delegate.obtainTaskAlreadyDetail(taskEquId, equId, taskId)
        }

        override suspend fun logout(): ResultData<String> {
            return delegate.logout()
        }

    }

}
