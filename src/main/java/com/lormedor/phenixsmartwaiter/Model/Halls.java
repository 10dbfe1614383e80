package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A hall of the waiter-tables reply, cached in the SQLite table "halls". Its tables are stored
 * in "resturantTables" under their hallId.
 */
public class Halls {
    public static String Table = "halls";
    public static String f_id = "hall_id";
    public static String f_name = "hall_name";
    public static String f_pos = "hall_pos";
    @Expose
    @SerializedName("id") private int id;
    @Expose
    @SerializedName("name") private String name;
    @Expose
    @SerializedName("tables") private List<ResturantTables> tables;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ResturantTables> getTables() {
        return tables;
    }

    public void setTables(List<ResturantTables> tables) {
        this.tables = tables;
    }
}
