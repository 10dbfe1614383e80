package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level body. "result" is a list of LimitedMaterialResult and is null if the key is missing.
 */
public class LimitedMaterialResponse {
    @Expose
    @SerializedName("result")
    private List<LimitedMaterialResult> result;

    public void setResult(List<LimitedMaterialResult> result) {
        this.result = result;
    }

    public List<LimitedMaterialResult> getResult() {
        return result;
    }
}
