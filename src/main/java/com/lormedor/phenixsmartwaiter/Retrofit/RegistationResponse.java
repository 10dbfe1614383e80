package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the device register/unregister reply. result is "Success" or "Error"; value is the
 * message and errorcode goes with it.
 */
public class RegistationResponse {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("errorcode")
    @Expose
    private int errorcode;

    public String getResult() {
        return result;
    }

    public String getValue() {
        return value;
    }

    public int getErrorcode() {
        return errorcode;
    }
}
