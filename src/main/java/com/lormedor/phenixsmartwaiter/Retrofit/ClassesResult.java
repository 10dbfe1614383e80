/*
 * Wraps the result list of a classes reply. Each ClassesResponse carries a max_trnlg_id number and
 * a list of Classes, which Gson maps from the keys named in SerializedName.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Model.Classes;

import java.util.List;

public class ClassesResult {

    @SerializedName("result")
    @Expose
    private List<ClassesResponse> result;

    public List<ClassesResponse> getResult() {
        return result;
    }

    public void setResult(List<ClassesResponse> result) {
        this.result = result;
    }


    /**
     * Inner, non-static class. max_trnlg_id is a primitive int, so it reads 0 when the key is
     * absent, and classeses stays null in that case.
     */
    public class ClassesResponse {
        @SerializedName("max_trnlg_id")
        @Expose
        private int max_trnlg_id;
        @SerializedName("classes")
        @Expose
        private List<Classes> classeses;

        public int getMax_trnlg_id() {
            return max_trnlg_id;
        }

        public void setMax_trnlg_id(int max_trnlg_id) {
            this.max_trnlg_id = max_trnlg_id;
        }

        public List<Classes> getClasseses() {
            return classeses;
        }

        public void setClasseses(List<Classes> classeses) {
            this.classeses = classeses;
        }
    }

}
