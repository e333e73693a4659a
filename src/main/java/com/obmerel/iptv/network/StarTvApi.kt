/*
 * Declares the server calls the app makes through Retrofit. Each suspend function runs inside a
 * coroutine and returns its Gson model, so a field the server leaves out arrives as that model's
 * default. The tests' request logs show the query strings and form fields built from these
 * parameters.
 */
package com.obmerel.iptv.network

import com.obmerel.iptv.model.AppVersionResponse
import com.obmerel.iptv.model.CategoriesResponse
import com.obmerel.iptv.model.ChannelsResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// The app's server API; paths are relative to the server URL that NetworkModule is given.
interface StarTvApi {

    /**
     * The device's identity and build go out as query parameters. The tests show the answer's
     * force-update fields deciding whether channels load at all, and its LAN ping host deciding
     * which channels show.
     */
    @GET("api/app/version")
    suspend fun checkAppVersion(
        @Query("device_id") deviceId: String,
        @Query("device_type") deviceType: String,
        @Query("device_name") deviceName: String,
        @Query("device_brand") deviceBrand: String,
        @Query("android_version") androidVersion: String,
        @Query("app_version") appVersion: String,
        @Query("app_version_code") appVersionCode: Int
    ): AppVersionResponse

    @GET("api/categories")
    suspend fun getCategories(): CategoriesResponse

    /**
     * The tests see lan_pinged sent as 1 when the LAN ping succeeds and as 0 when it fails.
     */
    @GET("api/channels")
    suspend fun getChannels(
        @Query("platform") platform: String,
        @Query("lan_pinged") lanPinged: Int
    ): ChannelsResponse

    /**
     * The call is sent as a form-encoded POST. With a Unit return, Retrofit reads no body, so only
     * a failed request would surface, as an exception.
     */
    @FormUrlEncoded
    @POST("api/device/ping")
    suspend fun sendDevicePing(
        @Field("device_id") deviceId: String,
        @Field("device_type") deviceType: String,
        @Field("device_model") deviceModel: String,
        @Field("device_brand") deviceBrand: String,
        @Field("android_version") androidVersion: String,
        @Field("app_version") appVersion: String,
        @Field("app_version_code") appVersionCode: Int
    )
}
