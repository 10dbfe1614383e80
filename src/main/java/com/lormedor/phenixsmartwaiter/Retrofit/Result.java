/*
 * Gson target for the connection check, mapping the "result" key to a flat list of connection
 * responses; a missing key leaves the list null.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {
    @SerializedName("result")
    @Expose
    private List<ConnectionResponse> result;

    public List<ConnectionResponse> getResult() {
        return result;
    }

    public void setResult(List<ConnectionResponse> result) {
        this.result = result;
    }
}
