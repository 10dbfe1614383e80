/*
 * Wraps a busy-details reply whose result key holds BusyResult entries. The list stays null when
 * the key is absent.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailsBusy {

    @SerializedName("result")
    @Expose
    private List<BusyResult> result = null;

    public List<BusyResult> getResult() {
        return result;
    }

    public void setResult(List<BusyResult> result) {
        this.result = result;
    }

}
