/*
 * Gson target for a response whose "result" key holds an array of arrays of questions. The getter
 * and setter only read and replace that list.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Model.Question;

import java.util.List;

public class QuestionResult {
    /**
     * Null when the key is absent.
     */
    @SerializedName("result")
    @Expose
    private List<List<Question>> result;

    public void setResult(List<List<Question>> result) {
        this.result = result;
    }
    public List<List<Question>> getResult() {
        return result;
    }
}
