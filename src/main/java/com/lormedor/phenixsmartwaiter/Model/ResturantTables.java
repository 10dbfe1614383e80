/*
 * Describes a restaurant table as received from JSON via Gson and as stored in the resturantTables
 * SQLite table, with one column constant per stored value. hallId, hallName and totalDetails carry
 * data that the annotated mapping does not fill. Plain getters and setters expose the six
 * annotated fields.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsResult;

public class ResturantTables {


    @SerializedName("TB_Code")
    @Expose
    private String tBCode;
    @SerializedName("TB_Ctime")
    @Expose
    private String tBCtime;
    @SerializedName("TB_CDate")
    @Expose
    private String tBCDate;
    /**
     * Boxed Integer, so a key missing from the JSON leaves null here and in tbID. Unboxing
     * getTBStatus or getTbID without a check then throws NullPointerException.
     */
    @SerializedName("TB_Status")
    @Expose
    private Integer tBStatus;
    @SerializedName("TB_ISPrintBill")
    @Expose
    private String tBISPrintBill;
    @SerializedName("Tb_ID")
    @Expose
    private Integer tbID;



    // propaties of sqlite
    public static String Table = "resturantTables";
    /**
     * Not annotated, so with Gson's default naming any mapping of these uses the field names
     * themselves as keys.
     */
    public int hallId;
    public String hallName = "";
    public DetailsResult totalDetails = null;

    /**
     * Each constant equals the JSON key of its field except f_hallId, which has no annotated
     * counterpart and matches the hallId field instead.
     */
    public static String f_Tb_ID = "Tb_ID";
    public static String f_TB_Ctime = "TB_Ctime";
    public static String f_TB_Code = "TB_Code";
    public static String f_TB_Status = "TB_Status";
    public static String f_TB_CDate = "TB_CDate";
    public static String f_TB_ISPrintBill = "TB_ISPrintBill";
    public static String f_hallId = "hallId";



    public String getTBCode() {
        return tBCode;
    }

    public void setTBCode(String tBCode) {
        this.tBCode = tBCode;
    }




    public String getTBCtime() {
        return tBCtime;
    }

    public void setTBCtime(String tBCtime) {
        this.tBCtime = tBCtime;
    }




    public String getTBCDate() {
        return tBCDate;
    }

    public void setTBCDate(String tBCDate) {
        this.tBCDate = tBCDate;
    }




    public Integer getTBStatus() {
        return tBStatus;
    }

    public void setTBStatus(Integer tBStatus) {
        this.tBStatus = tBStatus;
    }




    public String getTBISPrintBill() {
        return tBISPrintBill;
    }

    public void setTBISPrintBill(String tBISPrintBill) {
        this.tBISPrintBill = tBISPrintBill;
    }




    public Integer getTbID() {
        return tbID;
    }

    public void setTbID(Integer tbID) {
        this.tbID = tbID;
    }

}
