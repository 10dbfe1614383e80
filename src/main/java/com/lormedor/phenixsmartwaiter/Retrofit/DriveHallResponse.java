/*
 * Wraps a hall reply whose result key holds a list of DriveHallResult entries. The list stays null
 * when the key is missing.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DriveHallResponse {

    @SerializedName("result")
    @Expose
    private List<DriveHallResult> result = null;

    public List<DriveHallResult> getResult() {
        return result;
    }

    public void setResult(List<DriveHallResult> result) {
        this.result = result;
    }

}
