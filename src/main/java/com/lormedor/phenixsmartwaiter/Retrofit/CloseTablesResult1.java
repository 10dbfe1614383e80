/*
 * Wraps a close-tables reply whose result key holds ResultTB entries. The list stays null if the
 * key is missing.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloseTablesResult1 {

    @SerializedName("result")
    @Expose
    private List<ResultTB> result = null;

    public List<ResultTB> getResult() {
        return result;
    }

    public void setResult(List<ResultTB> result) {
        this.result = result;
    }

}
