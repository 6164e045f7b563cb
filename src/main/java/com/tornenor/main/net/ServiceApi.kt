/*
 * Declares the task workflow and logout endpoints as Retrofit suspend methods, with paths taken
 * from the UrlPath constants and resolved against the base URL supplied to RetrofitManager.create.
 * Each method maps its arguments to query, path or multipart parameters, and the response body is
 * converted into the declared result type.
 */
package com.tornenor.main.net

import com.tornenor.base.model.ResultData
import com.tornenor.main.model.ResultData2
import com.tornenor.main.model.TaskDetailBean
import com.tornenor.main.model.TaskEquBean
import com.tornenor.main.model.TaskEquDetailBean
import com.tornenor.main.model.TaskListData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

interface ServiceApi {

    @GET(PATH_TASK_LIST)
    suspend fun obtainTaskList(@Query("taskStatus") taskStatus: String): TaskListData

    @GET(PATH_TASK_LIST_ALREADY)
    suspend fun obtainTaskListAlready(@Query("taskStatus") taskStatus: String): TaskListData

    @GET(PATH_TASK_LIST_DUE)
    suspend fun obtainTaskListDue(@Query("taskStatus") taskStatus: String): TaskListData

    /**
     * taskId replaces {id} in PATH_TASK_DETAIL. For example, "42" yields task/task/42.
     */
    @GET(PATH_TASK_DETAIL)
    suspend fun obtainTaskDetail(@Path("id") taskId: String): ResultData<TaskDetailBean>

    @GET(PATH_TASK_OBTAIN)
    suspend fun obtainTask(@Query("taskEquId") taskEquId: String): ResultData2<TaskEquBean>

    @Multipart
    @POST(PATH_TASK_COMMIT)
    suspend fun commitTask(
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part parts: List<@JvmSuppressWildcards MultipartBody.Part>
    ): ResultData<String>

    /**
     * All three identifiers travel as query parameters on a single GET.
     */
    @GET(PATH_TASK_ALREADY_DETAIL)
    suspend fun obtainTaskAlreadyDetail(@Query("taskEquId") taskEquId: String,
                                        @Query("equId") equId: String,
                                        @Query("taskId") taskId: String
    ): ResultData<TaskEquDetailBean>

    /**
     * Sent as a POST with no request body.
     */
    @POST(PATH_SETTING_LOGOUT)
    suspend fun logout(): ResultData<String>
}
