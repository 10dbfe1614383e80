/*
 * Builds the Retrofit client that uses Gson to turn JSON responses into the result classes,
 * against a plain-HTTP server on port 8282. BASE_URL and TIME_OUT are shared static settings read
 * only when getRetrofitInstance runs, so changeApiBaseUrl and changeTimeOut must be called before
 * it; clients built earlier keep the old values.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import android.os.Build;

import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static String BASE_URL = "http://" + Settings.server_name + ":8282/";
    private static Retrofit retrofit;

    public static int TIME_OUT = 30;

    public static Retrofit.Builder builder = null;
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    /**
     * Builds a new Retrofit and OkHttp client on every call and overwrites the public static
     * builder each time.
     */
    public static Retrofit getRetrofitInstance() {
        builder =
                new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create());
        Dispatcher dispatcher = new Dispatcher();
        // Raises OkHttp's concurrency caps so up to 100 requests, even all to one host, can run at
        // once.
        dispatcher.setMaxRequests(100);
        dispatcher.setMaxRequestsPerHost(100);
        // The connection specs are computed but not applied to the client
        List<ConnectionSpec> specs = Arrays.asList(ConnectionSpec.MODERN_TLS);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            specs = Arrays.asList(ConnectionSpec.COMPATIBLE_TLS);
        }
        OkHttpClient client = null;
        // Driver mode chooses which user name and password the interceptor gets; the timeouts and
        // dispatcher are the same in both branches.
        if (FlavorHelper.IsDriverMode()) {
            client =
                    new OkHttpClient.Builder()
                            .addInterceptor(new BasicAuthInterceptor("drivethruapi", "DRIVE_THRU_API_PASSWORD"))
                            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .dispatcher(dispatcher)
                            .dispatcher(dispatcher)
                            .build();
        } else {
            client =
                    new OkHttpClient.Builder()
                            .addInterceptor(new BasicAuthInterceptor("waiterapi", "WAITER_API_PASSWORD"))
                            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .dispatcher(dispatcher)
                            .dispatcher(dispatcher)
                            .build();
        }
        builder.client(client);
        return builder.build();
    }

    public static void changeApiBaseUrl(String newApiBaseUrl) {
        BASE_URL = "http://" + newApiBaseUrl + ":8282/";
    }

    /**
     * true sets 30 seconds and false 200 seconds for connect, read and write; a null argument
     * throws on unboxing.
     */
    public static void changeTimeOut(Boolean normalTimeout) {
        if (normalTimeout)
            TIME_OUT = 30;
        else
            TIME_OUT = 200;
    }
}
