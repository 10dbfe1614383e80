/*
 * Gson target for the tables list: the "result" key is an array of arrays of table rows, so each
 * table sits in an inner list of the outer one.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Model.TableData;

import java.util.List;

public class TablesResult {

    /**
     * The explicit null start has no effect on parsing; the field stays null when "result" is
     * missing.
     */
    @SerializedName("result")
    @Expose
    private List<List<TableData>> result = null;

    /**
     * @return The result
     */
    public List<List<TableData>> getResult() {
        return result;
    }

    /**
     * @param result The result
     */
    public void setResult(List<List<TableData>> result) {
        this.result = result;
    }

}
