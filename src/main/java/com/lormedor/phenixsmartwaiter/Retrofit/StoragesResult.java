/*
 * Gson target whose "result" key is an array of arrays of storages. Callers must index the outer
 * list to reach storage entries, and the list is null if the key is absent.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Model.Storages;

import java.util.List;

public class StoragesResult {
    @SerializedName("result")
    @Expose
    private List<List<Storages>> result;
    public List<List<Storages>> getResult() {
        return result;
    }
    public void setResult(List<List<Storages>> result) {
        this.result = result;
    }
}
