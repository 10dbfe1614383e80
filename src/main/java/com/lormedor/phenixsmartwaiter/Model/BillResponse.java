package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the save-bill reply. result is "success" when the bill was saved; otherwise value
 * carries the message.
 */
public class BillResponse {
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
