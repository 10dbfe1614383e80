/*
 * Gson target for the waiter privileges response, mapping the "result" key to a flat list of
 * privilege results that the getter returns as is.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaiterPrivilledgesURL {

    /**
     * Left null when the response has no "result" key.
     */
    @SerializedName("result")
    @Expose
    private List<PrivilidgeResult> result = null;

    /**
     * @return The result
     */
    public List<PrivilidgeResult> getResult() {
        return result;
    }

    /**
     * @param result The result
     */
    public void setResult(List<PrivilidgeResult> result) {
        this.result = result;
    }

}
