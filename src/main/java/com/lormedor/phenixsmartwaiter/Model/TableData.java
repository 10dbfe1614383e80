/*
 * Carries a table entry read from JSON through Gson, keeping every value, including ids and flags,
 * as a String. Plain getters and setters expose the eight fields, and it defines no SQLite table
 * or column names.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TableData {

    @SerializedName("TB_Code")
    @Expose
    private String tBCode;
    @SerializedName("Sec_Name")
    @Expose
    private String secName;
    /**
     * Kept as raw text; comparing it needs string equality, not ==.
     */
    @SerializedName("matched")
    @Expose
    private String matched;
    @SerializedName("Sec_ID")
    @Expose
    private String secID;

    @SerializedName("Tb_ismangment")
    @Expose
    private String tbIsmangment;
    @SerializedName("per_level")
    @Expose
    private String perLevel;
    /**
     * Declared as String, so callers parse it before doing any arithmetic. Gson's string reading
     * also accepts a JSON number, so "TB_ID": 12 arrives as "12", and the same holds for Sec_ID.
     */
    @SerializedName("TB_ID")
    @Expose
    private String tBID;
    /**
     * A missing key leaves this null, so a test such as "1".equals(getHavetax()) is safer than
     * calling a method on the value.
     */
    @SerializedName("havetax")
    @Expose
    private String havetax;

    public String getTBCode() {
        return tBCode;
    }

    public void setTBCode(String tBCode) {
        this.tBCode = tBCode;
    }

    public String getSecName() {
        return secName;
    }

    public void setSecName(String secName) {
        this.secName = secName;
    }

    public String getMatched() {
        return matched;
    }

    public void setMatched(String matched) {
        this.matched = matched;
    }

    public String getSecID() {
        return secID;
    }

    public void setSecID(String secID) {
        this.secID = secID;
    }

    public String getTbIsmangment() {
        return tbIsmangment;
    }

    public void setTbIsmangment(String tbIsmangment) {
        this.tbIsmangment = tbIsmangment;
    }

    public String getPerLevel() {
        return perLevel;
    }

    public void setPerLevel(String perLevel) {
        this.perLevel = perLevel;
    }

    public String getTBID() {
        return tBID;
    }

    public void setTBID(String tBID) {
        this.tBID = tBID;
    }

    public String getHavetax() {
        return havetax;
    }

    public void setHavetax(String havetax) {
        this.havetax = havetax;
    }

}
