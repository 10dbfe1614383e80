package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of the "result" array. Its "items" list is null when absent.
 */
public class LimitedMaterialResult {
    @Expose
    @SerializedName("items")
    private List<LimitedMaterial> items;

    public void setItems(List<LimitedMaterial> items) {
        this.items = items;
    }

    public List<LimitedMaterial> getItems() {
        return items;
    }
}
