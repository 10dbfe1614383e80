/*
 * Holds one bill's totals, discounts, tax and VAT figures plus its line details, filled by Gson
 * from the JSON keys named in each SerializedName. The numeric fields are primitives, so a key
 * missing from the reply leaves 0.0, while a missing billdetail stays null. It is the element type
 * of DetailsResult's result list.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Model.DetResult;

import java.util.List;

public class DetTaxResult {

    /**
     * Key spellings such as BillDetialsTotal must match the server JSON exactly. The Java field
     * names only need to agree with their getters.
     */
    @SerializedName("BillDiscount")
    @Expose
    private double billDiscount;

    @SerializedName("BillDetialsTotal")
    @Expose
    private double billDetialsTotal;

    @SerializedName("SectionTaxVal")
    @Expose
    private double sectionTaxVal;

    @SerializedName("BillDetailsDiscount")
    @Expose
    private double billDetailsDiscount;

    @SerializedName("Notes")
    @Expose
    private String notes;

    @SerializedName("TaxValue")
    @Expose
    private double taxValue;

    @SerializedName("bill_vatstat")
    @Expose
    private double billVatstat;

    /**
     * Null unless the reply has a billdetail array, so callers that iterate it must check for null
     * first.
     */
    @SerializedName("billdetail")
    @Expose
    private List<DetResult> billdetail = null;

    @SerializedName("BillTotal")
    @Expose
    private double billTotal;

    @SerializedName("BillVat")
    @Expose
    private double billVat;

    @SerializedName("BillDetialsTotalAmt")
    @Expose
    private double billDetialsTotalAmt;

    @SerializedName("orcst_tb")
    @Expose
    private double orcstTb;

    public double getBillDiscount() {
        return billDiscount;
    }

    public void setBillDiscount(double billDiscount) {
        this.billDiscount = billDiscount;
    }

    public double getBillDetialsTotal() {
        return billDetialsTotal;
    }

    public void setBillDetialsTotal(double billDetialsTotal) {
        this.billDetialsTotal = billDetialsTotal;
    }

    public double getSectionTaxVal() {
        return sectionTaxVal;
    }

    public void setSectionTaxVal(double sectionTaxVal) {
        this.sectionTaxVal = sectionTaxVal;
    }

    public double getBillDetailsDiscount() {
        return billDetailsDiscount;
    }

    /**
     * Takes an Integer and widens it to double through unboxing. A whole number like 5 is stored
     * as 5.0, and a null argument throws NullPointerException.
     */
    public void setBillDetailsDiscount(Integer billDetailsDiscount) {
        this.billDetailsDiscount = billDetailsDiscount;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }

    public double getBillVatstat() {
        return billVatstat;
    }

    /**
     * Uses the same Integer-to-double widening as setBillDetailsDiscount, so 1 becomes 1.0 and
     * null throws on unboxing.
     */
    public void setBillVatstat(Integer billVatstat) {
        this.billVatstat = billVatstat;
    }

    public List<DetResult> getBilldetail() {
        return billdetail;
    }

    public void setBilldetail(List<DetResult> billdetail) {
        this.billdetail = billdetail;
    }

    public double getBillTotal() {
        return billTotal;
    }

    public void setBillTotal(double billTotal) {
        this.billTotal = billTotal;
    }

    public double getBillVat() {
        return billVat;
    }

    public void setBillVat(double billVat) {
        this.billVat = billVat;
    }

    public double getBillDetialsTotalAmt() {
        return billDetialsTotalAmt;
    }

    public void setBillDetialsTotalAmt(double billDetialsTotalAmt) {
        this.billDetialsTotalAmt = billDetialsTotalAmt;
    }

    public double getOrcstTb() {
        return orcstTb;
    }

    public void setOrcstTb(double orcstTb) {
        this.orcstTb = orcstTb;
    }

}
