package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the privilege reply. value is "1" when the privilege is granted.
 */
public class PrivilidgeResult {
    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
