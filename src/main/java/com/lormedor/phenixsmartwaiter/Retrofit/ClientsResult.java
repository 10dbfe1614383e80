/*
 * Wraps a clients reply whose result key holds a list of lists, so each inner JSON array becomes
 * its own List of Clients.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Model.Clients;

import java.util.List;

public class ClientsResult {
    @SerializedName("result")
    @Expose
    private List<List<Clients>> result = null;

    public List<List<Clients>> getResult() {
        return result;
    }

    public void setResult(List<List<Clients>> result) {
        this.result = result;
    }

}
