package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A selected question answer of a bill line. id is the answer's sqd_id.
 */
public class SelectQuestion {
    @SerializedName("id")
    @Expose
    private int id;

    public int getId() {
        return id;
    }
}
