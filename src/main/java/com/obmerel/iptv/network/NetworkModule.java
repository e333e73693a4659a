/*
 * Keeps a single Retrofit-backed StarTvApi in static state, keyed by the base URL it was built
 * for. getApi normalizes the URL to end in a slash. It builds a new OkHttp client and Retrofit
 * instance with a Gson converter when none exists or the URL differs from the cached one, and
 * otherwise returns the cached instance.
 */
package com.obmerel.iptv.network;

import kotlin.text.StringsKt;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule {
    private static StarTvApi apiInstance;
    public static final NetworkModule INSTANCE = new NetworkModule();
    private static String currentBaseUrl = "";

    private NetworkModule() {
    }

    public final StarTvApi getApi(String baseUrl) {
        if (!StringsKt.endsWith(baseUrl, "/", false)) {
            baseUrl = baseUrl + "/";
        }
        // The API is rebuilt only when none exists yet or the base URL changed
        if (apiInstance == null || !currentBaseUrl.equals(baseUrl)) {
            currentBaseUrl = baseUrl;
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.level(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            // 10-second connect and 15-second read timeouts; BASIC logging records request and
            // response lines without bodies.
            OkHttpClient client = builder.connectTimeout(10L, timeUnit).readTimeout(15L, timeUnit).addInterceptor(logging).build();
            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create()).build();
            apiInstance = retrofit.create(StarTvApi.class);
        }
        StarTvApi starTvApi = apiInstance;
        return starTvApi;
    }
}
