package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "result" is an array of arrays, so the JSON must nest ModifierResponse objects two levels deep.
 */
public class ModifierResult {
    @Expose
    @SerializedName("result")
    private List<List<ModifierResponse>> result;

    public void setResult(List<List<ModifierResponse>> result) {
        this.result = result;
    }

    public List<List<ModifierResponse>> getResult() {
        return result;
    }
}
