package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Model.MaterialDetails;

import java.util.List;

public class MaterialBalance {
    @Expose
    @SerializedName("result")
    private List<MaterialBalanceResponse> result;
    /**
     * Non-static inner class: creating one in code needs an enclosing instance, as in balance.new
     * MaterialBalanceResponse().
     */
    public class MaterialBalanceResponse{
        @Expose
        @SerializedName("DATA")
        private List<MaterialDetails> materials;
        public List<MaterialDetails> getMaterials() {
            return materials;
        }

        public void setMaterials(List<MaterialDetails> materials) {
            this.materials = materials;
        }
    }
    public List<MaterialBalanceResponse> getResult() {
        return result;
    }

    public void setResult(List<MaterialBalanceResponse> result) {
        this.result = result;
    }

}
