/*
 * Wraps a reply listing deleted classes. result holds DeletedClassesResponse entries, each with a
 * max_trnlg_id number and a list of ClassesItems, and the val string is the only field Gson reads
 * for each item.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeletedClassesResult {

    @SerializedName("result")
    @Expose
    private List<DeletedClassesResponse> result;

    public List<DeletedClassesResponse> getResult() {
        return result;
    }

    public void setResult(List<DeletedClassesResponse> result) {
        this.result = result;
    }

    /**
     * max_trnlg_id is a primitive int, so it reads 0 when the reply omits it. items stays null in
     * that case.
     */
    public class DeletedClassesResponse {
        @SerializedName("max_trnlg_id")
        @Expose
        private int max_trnlg_id;
        @SerializedName("items")
        @Expose
        private List<ClassesItems> items;

        public int getMax_trnlg_id() {
            return max_trnlg_id;
        }

        public void setMax_trnlg_id(int max_trnlg_id) {
            this.max_trnlg_id = max_trnlg_id;
        }

        public List<ClassesItems> getItems() {
            return items;
        }

        public void setItems(List<ClassesItems> items) {
            this.items = items;
        }
    }

    /**
     * Each item carries only the val string from the JSON. Any other keys on the item are ignored.
     */
    public class ClassesItems {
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
