package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultPay {

    public static String Table = "Payments";
    public static String f_Payment_ID = "Payment_ID";
    public static String f_Payment_Name = "Payment_Name";
    public static String f_Payment_Type = "Payment_Type";
    @SerializedName("pt_chargeaccid")
    @Expose
    private Integer ptChargeaccid;
    @SerializedName("pt_accid")
    @Expose
    private Integer ptAccid;
    @SerializedName("pt_chargeval")
    @Expose
    private Integer ptChargeval;
    @SerializedName("pt_chargeper")
    @Expose
    private Integer ptChargeper;
    @SerializedName("pt_chargelimit")
    @Expose
    private Integer ptChargelimit;
    @SerializedName("pt_type")
    @Expose
    private Integer ptType;
    @SerializedName("pt_name")
    @Expose
    private String ptName;
    @SerializedName("pt_id")
    @Expose
    private Integer ptId;

    /**
     * @return The ptChargeaccid
     */
    public Integer getPtChargeaccid() {
        return ptChargeaccid;
    }

    /**
     * @param ptChargeaccid The pt_chargeaccid
     */
    public void setPtChargeaccid(Integer ptChargeaccid) {
        this.ptChargeaccid = ptChargeaccid;
    }

    /**
     * @return The ptAccid
     */
    public Integer getPtAccid() {
        return ptAccid;
    }

    /**
     * @param ptAccid The pt_accid
     */
    public void setPtAccid(Integer ptAccid) {
        this.ptAccid = ptAccid;
    }

    /**
     * @return The ptChargeval
     */
    public Integer getPtChargeval() {
        return ptChargeval;
    }

    /**
     * @param ptChargeval The pt_chargeval
     */
    public void setPtChargeval(Integer ptChargeval) {
        this.ptChargeval = ptChargeval;
    }

    /**
     * @return The ptChargeper
     */
    public Integer getPtChargeper() {
        return ptChargeper;
    }

    /**
     * @param ptChargeper The pt_chargeper
     */
    public void setPtChargeper(Integer ptChargeper) {
        this.ptChargeper = ptChargeper;
    }

    /**
     * @return The ptChargelimit
     */
    public Integer getPtChargelimit() {
        return ptChargelimit;
    }

    /**
     * @param ptChargelimit The pt_chargelimit
     */
    public void setPtChargelimit(Integer ptChargelimit) {
        this.ptChargelimit = ptChargelimit;
    }

    /**
     * @return The ptType
     */
    public Integer getPtType() {
        return ptType;
    }

    /**
     * @param ptType The pt_type
     */
    public void setPtType(Integer ptType) {
        this.ptType = ptType;
    }

    /**
     * @return The ptName
     */
    public String getPtName() {
        return ptName;
    }

    /**
     * @param ptName The pt_name
     */
    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    /**
     * @return The ptId
     */
    public Integer getPtId() {
        return ptId;
    }

    /**
     * @param ptId The pt_id
     */
    public void setPtId(Integer ptId) {
        this.ptId = ptId;
    }

}
