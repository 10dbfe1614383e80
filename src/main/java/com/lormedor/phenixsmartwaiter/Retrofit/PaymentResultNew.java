/*
 * Holds the payment list that Gson parses from a JSON object whose "result" key is an array of
 * arrays of payment entries.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentResultNew {

    /**
     * Stays null when the response has no "result" key.
     */
    @SerializedName("result")
    @Expose
    private List<List<ResultPay>> result = null;

    /**
     * @return The result
     */
    public List<List<ResultPay>> getResult() {
        return result;
    }

    /**
     * @param result The result
     */
    public void setResult(List<List<ResultPay>> result) {
        this.result = result;
    }

}
