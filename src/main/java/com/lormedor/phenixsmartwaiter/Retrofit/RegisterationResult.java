/*
 * Gson target for a response whose "result" key is one flat array of registration responses, not
 * an array of arrays.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisterationResult {
    /**
     * Null if the key is missing.
     */
    @SerializedName("result")
    @Expose
    private List<RegistationResponse> result;

    public List<RegistationResponse> getResult() {
        return result;
    }

    public void setResult(List<RegistationResponse> result) {
        this.result = result;
    }
}
