package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the customer-count call. The first entry is true when the count was saved.
 */
public class CustomerCountResult {
    @SerializedName("result")
    @Expose
    private List<Boolean> result = null;

    public List<Boolean> getResult() {
        return result;
    }
}
