package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the unlock, print and transfer table calls. The first entry is true on success; error
 * carries the message when there is one.
 */
public class CloseTablesResult {
    @SerializedName("result")
    @Expose
    private List<Boolean> result = null;
    @SerializedName("error")
    @Expose
    private String error;

    public List<Boolean> getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
