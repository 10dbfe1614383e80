package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the bill-detail reply when the table is held elsewhere. result is "error"
 * (lower case) for a busy table, and value names the holder.
 */
public class BusyResult {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("value")
    @Expose
    private String value;

    public String getResult() {
        return result;
    }

    public String getValue() {
        return value;
    }
}
