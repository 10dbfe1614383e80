package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error body of a failed call, read with Gson from the response's errorBody.
 */
public class ErrorLogin {
    @SerializedName("error")
    @Expose
    private String error;

    public String getError() {
        return error;
    }
}
