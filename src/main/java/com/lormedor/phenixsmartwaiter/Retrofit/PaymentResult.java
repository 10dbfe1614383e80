package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "result" is an array of arrays of Payment. The null initializer is the same as the default.
 */
public class PaymentResult {
    @Expose
    @SerializedName("result")
    private List<List<Payment>> result = null;

    public List<List<Payment>> getResult() {
        return result;
    }

    public void setResult(List<List<Payment>> result) {
        this.result = result;
    }
}
