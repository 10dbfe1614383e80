package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Model.Items;

import java.util.List;

public class MaterialsResult {
    @Expose
    @SerializedName("result")
    private List<MaterialResponse> result;

    /**
     * Non-static inner class, so code that builds one directly must write outer.new
     * MaterialResponse().
     */
    public class MaterialResponse{
        @Expose
        @SerializedName("max_trnlg_id")
        private int max_trnlg_id;
        @Expose
        @SerializedName("items")
        private List<Items>items;
        @Expose
        @SerializedName("pagecount")
        private int pagecount;
        public int getMax_trnlg_id() {
            return max_trnlg_id;
        }

        public void setMax_trnlg_id(int max_trnlg_id) {
            this.max_trnlg_id = max_trnlg_id;
        }

        /**
         * Returns the stored list itself, not a copy, so changes to it show in this object.
         */
        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        public int getPagecount() {
            return pagecount;
        }

        public void setPagecount(int pagecount) {
            this.pagecount = pagecount;
        }
    }

    public List<MaterialResponse> getResult() {
        return result;
    }

    public void setResult(List<MaterialResponse> result) {
        this.result = result;
    }

}
