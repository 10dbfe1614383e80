package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the close-table reply. result is "success" when the table was closed; otherwise
 * value carries the message.
 */
public class ResultTBCloseTbale {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("value")
    @Expose
    private String value;

    public String getResult() {
        return result;
    }

    public String getValue() {
        return value;
    }
}
