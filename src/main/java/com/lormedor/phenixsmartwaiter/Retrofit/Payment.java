package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {
    /**
     * Static strings shared by every instance; Gson skips static fields by default, so these are
     * never filled from or written to JSON.
     */
    public static String Table="Payments";
    public static String f_Payment_ID ="Payment_ID";
    public static String f_Payment_Name ="Payment_Name";
    public static String f_Payment_Type ="Payment_Type";
    boolean isChecked;
    double paymentval=0;
    private String creditNum="";
    /**
     * Public with no accessor, so other code reads and writes it directly.
     */
    public double valueBigger=0;
    private boolean isEditMode=false;
    public Integer getPtChargeaccid() {
        return ptChargeaccid;
    }

    public void setPtChargeaccid(Integer ptChargeaccid) {
        this.ptChargeaccid = ptChargeaccid;
    }

    /**
     * Each Integer field below is unboxed when its getter's result is assigned to an int. A
     * missing key leaves null, and that unboxing throws NullPointerException.
     */
    @Expose
    @SerializedName("pt_chargeaccid")
    private Integer ptChargeaccid;

    public Integer getPtAccid() {
        return ptAccid;
    }

    public void setPtAccid(Integer ptAccid) {
        this.ptAccid = ptAccid;
    }

    @Expose
    @SerializedName("pt_accid")
    private Integer ptAccid;


    public Integer getPtChargeval() {
        return ptChargeval;
    }

    public void setPtChargeval(Integer ptChargeval) {
        this.ptChargeval = ptChargeval;
    }

    @Expose
    @SerializedName("pt_chargeval")
    private Integer ptChargeval;
    public Integer getPtChargeper() {
        return ptChargeper;
    }

    public void setPtChargeper(Integer ptChargeper) {
        this.ptChargeper = ptChargeper;
    }

    public Integer getPtChargelimit() {
        return ptChargelimit;
    }

    public void setPtChargelimit(Integer ptChargelimit) {
        this.ptChargelimit = ptChargelimit;
    }

    @Expose
    @SerializedName("pt_chargeper")
    private Integer ptChargeper;

    @Expose
    @SerializedName("pt_chargelimit")
    private Integer ptChargelimit;



    public Integer getPtType() {
        return ptType;
    }

    public void setPtType(Integer ptType) {
        this.ptType = ptType;
    }

    @Expose
    @SerializedName("pt_type")
    private Integer ptType;

    @Expose
    @SerializedName("pt_name")
    private String ptName;

    public String getPtName() {
        return ptName;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public Integer getPtId() {
        return ptId;
    }

    public void setPtId(Integer ptId) {
        this.ptId = ptId;
    }

    /**
     * pt_id is boxed like the other mapped fields, so an id check must handle null before
     * comparing values.
     */
    @Expose
    @SerializedName("pt_id")
    private Integer ptId;

    public double getPaymentval() {
        return paymentval;
    }

    public void setPaymentval(double paymentval) {
        this.paymentval = paymentval;
    }
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCreditNum() {
        return creditNum;
    }

    public void setCreditNum(String creditNum) {
        this.creditNum = creditNum;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }
}
