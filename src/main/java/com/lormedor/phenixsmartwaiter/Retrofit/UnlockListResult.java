package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the unlock-all-waiter-tables call. Callers only check that the list is not empty.
 */
public class UnlockListResult {
    @SerializedName("result")
    @Expose
    private List<Boolean> result = null;

    public List<Boolean> getResult() {
        return result;
    }
}
