/*
 * Wraps a bill-details reply whose result key holds DetTaxResult entries, one per bill returned.
 * The list is null if the key is missing.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailsResult {

    @SerializedName("result")
    @Expose
    private List<DetTaxResult> result = null;

    public List<DetTaxResult> getResult() {
        return result;
    }

    public void setResult(List<DetTaxResult> result) {
        this.result = result;
    }

}
