/*
 * Wraps the close-table reply used by closeTablePaymentModel. That model reads only the first
 * ResultTBCloseTbale of this list.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloseTablesResultnew {

    @SerializedName("result")
    @Expose
    private List<ResultTBCloseTbale> result = null;

    public List<ResultTBCloseTbale> getResult() {
        return result;
    }

    public void setResult(List<ResultTBCloseTbale> result) {
        this.result = result;
    }

}
