/*
 * Wraps a bill reply whose result key holds a list of BillResponse models. The list stays null
 * when the key is missing.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Model.BillResponse;

import java.util.List;

public class BillResult {
    @SerializedName("result")
    @Expose
    private List<BillResponse> result = null;

    public List<BillResponse> getResult() {
        return result;
    }

    public void setResult(List<BillResponse> results) {
        this.result = results;
    }
}
