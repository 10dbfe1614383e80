/*
 * Wraps an item-question reply whose result key is an array of arrays, so each inner array becomes
 * its own List of ItemQuestionResult.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemQuestionResponse {
    @SerializedName("result")
    @Expose
    private List<List<ItemQuestionResult>> result = null;

    public List<List<ItemQuestionResult>> getResult() {
        return result;
    }

    public void setResult(List<List<ItemQuestionResult>> result) {
        this.result = result;
    }
}
