package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Model.Halls;

import java.util.List;

/**
 * One entry of the waiter-tables reply: the halls the waiter serves, each with its tables.
 */
public class HallResponse {
    @SerializedName("halls")
    @Expose
    private List<Halls> halls = null;

    public List<Halls> getHalls() {
        return halls;
    }
}
