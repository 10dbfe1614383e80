package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the login reply. result is "success" with a session id, or "Error" with value as
 * the message and errorcode (203 bad password, 0 branch not found, 200 device not registered).
 */
public class ConnectionResponse {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("session")
    @Expose
    private String session;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("errorcode")
    @Expose
    private int errorcode;

    public String getResult() {
        return result;
    }

    public String getSession() {
        return session;
    }

    public String getValue() {
        return value;
    }

    public int getErrorcode() {
        return errorcode;
    }
}
