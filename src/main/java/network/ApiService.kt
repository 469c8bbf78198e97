/*
 * Declares the Retrofit endpoints for the user session, SDK key validation, build lookup, issue
 * and crash reporting, and live-debug uploads. Each method returns an unexecuted Call, so the
 * caller decides whether to execute it synchronously or enqueue it. Paths have no leading slash,
 * so they resolve relative to the base URL's path.
 */
package network

import deliver.io.core.data.api.models.AppModel
import deliver.io.core.data.api.models.AuthModel
import deliver.io.core.data.api.models.BuildModel
import deliver.io.core.data.api.models.FindOneBuildModel
import deliver.io.core.data.api.models.IssueModel
import deliver.io.core.data.api.models.LiveDebugResponse
import deliver.io.core.data.api.models.LogConfigurationModel
import deliver.io.core.data.api.models.SignInModel
import deliver.io.core.data.api.models.UserModel
import deliver.io.core.domain.models.Crash
import deliver.io.core.domain.models.Iam
import deliver.io.core.domain.models.LogEntry
import deliver.io.core.domain.models.Request
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path

interface DeliverApi {

    @GET("api/auth/me")
    fun getCurrentUser(): Call<UserModel>

    @POST("api/auth/securitycode")
    fun requestSecurityCode(@Body signInModel: SignInModel): Call<AuthModel>

    /**
     * The API key is sent as a path segment, which Retrofit URL-encodes.
     */
    @GET("api/app/validateSDKByApiKey/{apiKey}")
    fun validateSdkByApiKey(@Path("apiKey") key: String): Call<AppModel>

    @POST("api/build/findOne")
    fun findOneBuild(@Body findOneBuildModel: FindOneBuildModel): Call<BuildModel>

    /**
     * Each partMap entry becomes a form part named by its key, and JvmSuppressWildcards keeps the
     * value type as RequestBody so Retrofit accepts it; every screenshot and record in the lists
     * adds one part.
     */
    @Multipart
    @POST("api/build/{buildId}/issue/create")
    fun createIssue(
        @Path("buildId") buildId: String,
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part screenshots: List<MultipartBody.Part>,
        @Part records: List<MultipartBody.Part>
    ): Call<IssueModel>

    @POST("api/build/{buildId}/crash")
    fun uploadCrash(@Path("buildId") buildId: String, @Body crash: Crash): Call<Crash>

    @POST("api/live/{buildId}/iam")
    fun postIam(@Path("buildId") buildId: String, @Body iam: Iam): Call<LogConfigurationModel>

    /**
     * The entries are serialized as a single JSON array body.
     */
    @POST("api/live/logs/{buildId}/{deviceId}")
    fun postLogs(
        @Path("buildId") buildId: String,
        @Path("deviceId") deviceId: String,
        @Body logEntries: Array<LogEntry>
    ): Call<LiveDebugResponse>

    @POST("api/live/requests/{buildId}/{deviceId}")
    fun postRequests(
        @Path("buildId") buildId: String,
        @Path("deviceId") deviceId: String,
        @Body requests: Array<Request>
    ): Call<LiveDebugResponse>

}
