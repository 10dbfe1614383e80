/*
 * Describes one sales unit of a material: its id, name, sell price, Ut_Equal value, barcode,
 * material id and Ut_Def flag. It serves as a Gson target through the annotated keys and as a row
 * of the "units" table through the static column names. Accessors come in same-name pairs: the
 * no-argument form returns the field and the one-argument form sets it.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Funits {
    public static String Table = "units";

    /**
     * Two different id columns are named here, "Ut_Id_f" and "Ut_ID". Neither matches the JSON key
     * "Ut_Id" below, so the table columns and the JSON mapping are set up independently.
     */
    public static String f_ut_Id = "Ut_Id_f";
    public static String f_Ut_ID = "Ut_ID";
    public static String f_Ut_Name = "Ut_Name";
    public static String f_Ut_Sell_Price = "Ut_Sell_Price";
    public static String f_Ut_Mat_ID = "Ut_Mat_ID";
    public static String f_Ut_Equal = "Ut_Equal";
    public static String f_Ut_Def = "Ut_Def";
    public static String f_ut_barcode = "ut_barcode";

    /**
     * Gson matches keys case-sensitively, so "Ut_Id" and the column name "Ut_ID" are not
     * interchangeable.
     */
    @SerializedName("Ut_Id")
    @Expose
    private int ut_id;
    @SerializedName("ut_barcode")
    @Expose
    private String ut_barcode;
    @SerializedName("Ut_Equal")
    @Expose
    private double ut_Equal;
    @SerializedName("Ut_Sell_Price")
    @Expose
    private double ut_Sell_Price;
    @SerializedName("Ut_Name")
    @Expose
    private String ut_Name;
    @SerializedName("Ut_Mat_ID")
    @Expose
    private int ut_Mat_ID;

    /**
     * Primitive int: it reads 0 when the JSON has no "Ut_Def" key.
     */
    @SerializedName("Ut_Def")
    @Expose
    private int ut_def;

    public int getUt_def() {
        return ut_def;
    }

    public void setUt_def(int ut_def) {
        this.ut_def = ut_def;
    }


    public Funits() {
    }
    /**
     * The material id comes first and the unit id near the end. Sell price and Ut_Equal are
     * adjacent doubles, so swapping them still compiles.
     */
    public Funits(int ut_Mat_ID, String ut_Name, double ut_Sell_Price,
                  double ut_Equal, String ut_barcode,int ut_id,
                  int ut_def) {
        this.ut_Mat_ID = ut_Mat_ID;
        this.ut_Name = ut_Name;
        this.ut_Sell_Price = ut_Sell_Price;
        this.ut_Equal = ut_Equal;
        this.ut_barcode = ut_barcode;
        this.ut_id = ut_id;
        this.ut_def = ut_def;
    }

    /**
     * These accessors do not use the getX/setX naming, so JavaBean-style property tools do not
     * detect them as properties.
     */
    public int Ut_Mat_ID() {
        return ut_Mat_ID;
    }

    public void Ut_Mat_ID(int ut_Mat_ID) {
        this.ut_Mat_ID = ut_Mat_ID;
    }

    public String Ut_Name() {
        return ut_Name;
    }

    public void Ut_Name(String ut_Name) {
        this.ut_Name = ut_Name;
    }

    public double Ut_Sell_Price() {
        return ut_Sell_Price;
    }

    public void Ut_Sell_Price(double ut_Sell_Price) {
        this.ut_Sell_Price = ut_Sell_Price;
    }

    public double Ut_Equal() {
        return ut_Equal;
    }

    public void Ut_Equal(double ut_Equal) {
        this.ut_Equal = ut_Equal;
    }

    public String Ut_barcode() {
        return ut_barcode;
    }

    public void Ut_barcode(String ut_barcode) {
        this.ut_barcode = ut_barcode;
    }

    public int Ut_id() {
        return ut_id;
    }

    public void Ut_id(int ut_id) {
        this.ut_id = ut_id;
    }
}
