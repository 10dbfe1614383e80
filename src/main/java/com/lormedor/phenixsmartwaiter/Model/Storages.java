/*
 * Holds one storage record mapped from JSON by Gson and names the storages SQLite table and its
 * four columns, each equal to a JSON key. Accessors use the column-style names, with getter and
 * setter overloaded on the same name.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Storages {

    @SerializedName("Storage_ID")
    @Expose
    private int storage_ID;
    @SerializedName("storage_code")
    @Expose
    private String storage_code;
    @SerializedName("Storage_Name")
    @Expose
    private String storage_Name;
    @SerializedName("Storage_Keeper")
    @Expose
    private String storage_Keeper;


    // propaties of sqlite
    public static String Table = "storages";
    public static String f_Storage_ID = "Storage_ID";
    public static String f_storage_code = "storage_code";
    public static String f_Storage_Name = "Storage_Name";
    public static String f_Storage_Keeper = "Storage_Keeper";



    /**
     * There is no no-argument constructor, so objects built by Gson do not pass through this
     * constructor.
     */
    public Storages(int storage_ID, String storage_code, String storage_Name, String storage_Keeper) {
        this.storage_ID = storage_ID;
        this.storage_code = storage_code;
        this.storage_Name = storage_Name;
        this.storage_Keeper = storage_Keeper;
    }

    /**
     * Getter and setter share this name and differ only by parameter count: Storage_ID() reads the
     * id and Storage_ID(5) writes it. The other three pairs follow the same pattern.
     */
    public int Storage_ID() {
        return storage_ID;
    }

    public void Storage_ID(int storage_ID) {
        this.storage_ID = storage_ID;
    }

    public String Storage_code() {
        return storage_code;
    }

    public void Storage_code(String storage_code) {
        this.storage_code = storage_code;
    }

    public String Storage_Name() {
        return storage_Name;
    }

    public void Storage_Name(String storage_Name) {
        this.storage_Name = storage_Name;
    }

    public String Storage_Keeper() {
        return storage_Keeper;
    }

    public void Storage_Keeper(String storage_Keeper) {
        this.storage_Keeper = storage_Keeper;
    }
}
