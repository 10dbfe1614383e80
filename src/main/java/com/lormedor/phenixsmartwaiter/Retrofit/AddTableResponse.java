/*
 * Holds one entry of an add-table reply, the result text and the tbid number, mapped by Gson from
 * the keys named in SerializedName.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddTableResponse {
    /**
     * An Integer rather than an int, so it stays null when the reply carries no tbid.
     */
    @SerializedName("tbid")
    @Expose
    private Integer tbid;
    @SerializedName("result")
    @Expose
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Integer getTbid() {
        return tbid;
    }

    public void setTbid(Integer tbid) {
        this.tbid = tbid;
    }
}
