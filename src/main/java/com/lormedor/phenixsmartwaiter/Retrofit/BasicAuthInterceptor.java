/*
 * Adds Basic authorization, the current session id and JSON content headers to each request passed
 * through this OkHttp interceptor.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.lormedor.phenixsmartwaiter.Settings;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BasicAuthInterceptor implements Interceptor {

    private String credentials;

    public BasicAuthInterceptor(String user, String password) {
        // The credentials are encoded once here, so every request gets the same header value.
        credentials = Credentials.basic(user, password);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A null session id is turned into an empty string, because OkHttp rejects null header
        // values. The change is written back to the shared Settings field.
        if (Settings.session_id == null) Settings.session_id = "";
        Request authenticatedRequest = request.newBuilder()
                .header("Authorization", credentials).addHeader("Pragma", Settings.session_id)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build();
        return chain.proceed(authenticatedRequest);
    }
}
