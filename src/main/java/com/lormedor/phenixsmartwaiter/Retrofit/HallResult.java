/*
 * Wraps a hall reply whose result key holds HallResponse entries. The list stays null when the key
 * is absent.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HallResult {
    @SerializedName("result")
    @Expose
    private List<HallResponse> result = null;

    public List<HallResponse> getResult() {
        return result;
    }

    public void setResult(List<HallResponse> result) {
        this.result = result;
    }
}
