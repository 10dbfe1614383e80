package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "result" is a list that is null when absent, so callers must check it before indexing.
 */
public class OptionsResult {
    @Expose
    @SerializedName("result")
    private List<OptionsResponse> result;


    public void setResult(List<OptionsResponse> result) {
        this.result = result;
    }

    public List<OptionsResponse> getResult() {
        return result;
    }
}
