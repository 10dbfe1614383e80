/*
 * Wraps an add-table reply whose result key holds a list of AddTableResponse entries. The list is
 * null until Gson fills it.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddTableResult {

    @SerializedName("result")
    @Expose
    private List<AddTableResponse> result = null;

    public List<AddTableResponse> getResult() {
        return result;
    }

    public void setResult(List<AddTableResponse> result) {
        this.result = result;
    }

}
