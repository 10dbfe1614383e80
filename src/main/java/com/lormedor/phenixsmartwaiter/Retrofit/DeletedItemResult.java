/*
 * Wraps a reply listing deleted items. result holds DeletedItemsResponse entries, each pairing a
 * max_trnlg_id number with a list of DeletedItems, and the val string is the only field read for
 * each item.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeletedItemResult {
    @SerializedName("result")
    @Expose
    private List<DeletedItemsResponse> result;

    public List<DeletedItemsResponse> getResult() {
        return result;
    }

    public void setResult(List<DeletedItemsResponse> result) {
        this.result = result;
    }


    /**
     * Inner, non-static class. A missing max_trnlg_id leaves the int at 0, and a missing items
     * array leaves the list null.
     */
    public class DeletedItemsResponse {

        @SerializedName("items")
        @Expose
        private List<DeletedItems> items;
        @SerializedName("max_trnlg_id")
        @Expose
        private int max_trnlg_id;

        public int getMax_trnlg_id() {
            return max_trnlg_id;
        }

        public void setMax_trnlg_id(int max_trnlg_id) {
            this.max_trnlg_id = max_trnlg_id;
        }

        public List<DeletedItems> getItems() {
            return items;
        }

        public void setItems(List<DeletedItems> items) {
            this.items = items;
        }
    }

    /**
     * Only the val key of each deleted entry is mapped. Any other keys in the JSON object are
     * dropped.
     */
    public class DeletedItems {
        @SerializedName("val")
        @Expose
        private String val;

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }
}
