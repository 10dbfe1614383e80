/*
 * Pairs a stock total with a storage id, read by Gson from the Total and Storage_ID keys or built
 * through the two-argument constructor.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MaterialDetails {
    @Expose
    @SerializedName("Total")
    private double total;
    @Expose
    @SerializedName("Storage_ID")
    private int storage_ID;

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getStorage_ID() {
        return storage_ID;
    }

    public void setStorage_ID(int storage_ID) {
        this.storage_ID = storage_ID;
    }

    /**
     * The only constructor sets both values directly.
     */
    public MaterialDetails(double total, int storage_ID) {
        this.total = total;
        this.storage_ID = storage_ID;

    }
}
