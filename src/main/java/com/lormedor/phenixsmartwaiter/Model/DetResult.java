/*
 * Holds one order or bill detail line read by Gson, using the JSON keys given in the
 * @SerializedName annotations. Nearly every member is a plain getter or setter. getLangName is the
 * only method with logic: on first use it loads the matching Items row from the local database and
 * keeps it in itemsLoc, then picks the Arabic or English material name by the global right-to-left
 * flag. If no usable name is found there, it falls back to the name carried in the JSON.
 * orderDetailsId and itemsLoc have no Gson annotations and are set only by code.
 */
package com.lormedor.phenixsmartwaiter.Model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Retrofit.SelectQuestion;

import java.util.List;

public class DetResult {

    @SerializedName("quantity")
    @Expose
    private Double quantity;
    @SerializedName("discountvalue")
    @Expose
    private Double discountvalue;
    @SerializedName("Material_Class_ID")
    @Expose
    private Integer materialClassID;
    @SerializedName("Ut_Name")
    @Expose
    private String utName;
    @SerializedName("itemid")
    @Expose
    private Integer itemid;
    @SerializedName("Bill_Detail_ID")
    @Expose
    private Integer billDetailID;
    @SerializedName("mat_vatper")
          @Expose
    private Double matVatper;
    @SerializedName("Material_AName")
    @Expose
    private String materialAName;
    @SerializedName("itemprice")
    @Expose
    private Double itemprice;
    @SerializedName("sn")
    @Expose
    private String sn;
    @SerializedName("unitid")
    @Expose
    private Integer unitid;
    /**
     * The JSON key "ModifiersNote" is fixed by the annotation, so renaming this field leaves the
     * mapping unchanged.
     */
    @SerializedName("ModifiersNote")
    @Expose
    private String note;
    @SerializedName("TotalPrice")
    @Expose
    private Double totalPrice;
    @SerializedName("exp_year")
    @Expose
    private Integer expYear;
    @SerializedName("exp_month")
    @Expose
    private Integer expMonth;
    @SerializedName("exp_day")
    @Expose
    private Integer expDay;
    /**
     * Starts as null and stays null when the JSON has no "Modifiers" key, so callers of
     * getModifiers must allow for null.
     */
    @SerializedName("Modifiers")
    @Expose
    private List<ModifierOrderDetails> modifiers = null;

    /**
     * The field name is capitalized, so the setter below assigns it without "this.".
     */
    @SerializedName("SelectQuestions")
    @Expose
    private List<SelectQuestion> SelectQuestions;
    @SerializedName("bonus")
    @Expose
    private Double bonus;

    public List<ModifierOrderDetails> getModifiers() {
        return modifiers;
    }

    public void setModifiers(List<ModifierOrderDetails> modifiers) {
        this.modifiers = modifiers;
    }

    public List<SelectQuestion> getSelectQuestions() {
        return SelectQuestions;
    }

    public void setSelectQuestions(List<SelectQuestion> selectQuestions) {
        SelectQuestions = selectQuestions;
    }

    public Integer getUnitid() {
        return unitid;
    }

    public void setUnitid(Integer unitid) {
        this.unitid = unitid;
    }

    /**
     * Primitive int with no annotation: it reads 0 until setOrderDetailsId is called.
     */
    private int orderDetailsId;

    public DetResult() {

    }

    public Double getItemprice() {
        return itemprice;
    }

    public void setItemprice(Double itemprice) {
        this.itemprice = itemprice;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(Integer expMonth) {
        this.expMonth = expMonth;
    }

    public String getMaterialAName() {
        return materialAName;
    }

    public void setMaterialAName(String materialAName) {
        this.materialAName = materialAName;
    }

    public Integer getMaterialClassID() {
        return materialClassID;
    }

    public void setMaterialClassID(Integer materialClassID) {
        this.materialClassID = materialClassID;
    }

    public String getUtName() {
        return utName;
    }

    public void setUtName(String utName) {
        this.utName = utName;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public void setExpYear(Integer expYear) {
        this.expYear = expYear;
    }

    public Integer getItemid() {
        return itemid;
    }

    public void setItemid(Integer itemid) {
        this.itemid = itemid;
    }

    public Double getDiscountvalue() {
        return discountvalue;
    }

    public void setDiscountvalue(Double discountvalue) {
        this.discountvalue = discountvalue;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Double getMatVatper() {
        return matVatper;
    }

    public void setMatVatper(Double matVatper) {
        this.matVatper = matVatper;
    }

    public Integer getExpDay() {
        return expDay;
    }

    public void setExpDay(Integer expDay) {
        this.expDay = expDay;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Double getBonus() {
        return bonus;
    }

    public void setBonus(Double bonus) {
        this.bonus = bonus;
    }

    public Integer getBillDetailID() {
        return billDetailID;
    }

    public void setBillDetailID(Integer billDetailID) {
        this.billDetailID = billDetailID;
    }

    public int getOrderDetailsId() {
        return orderDetailsId;
    }

    public void setOrderDetailsId(int orderDetailsId) {
        this.orderDetailsId = orderDetailsId;
    }

    /**
     * Cache for getLangName: null until the first call, then reused on every later call, even if
     * itemid changes afterward.
     */
    Items itemsLoc = null;

    /**
     * Returns the material name for the current layout direction, falling back to materialAName
     * from the JSON (which may itself be null) when the local row or the chosen name is missing.
     */
    public String getLangName(Context context) {
        // The database is queried only while the cache is null. A lookup that returns null leaves
        // it null, so the query repeats on the next call.
        itemsLoc = itemsLoc == null ? new LocalDataBaseManager(context).selectItemsById(getItemid()) : itemsLoc;

        // Right-to-left accepts any non-null Arabic name, including an empty string.
        if (HelperQuantity.isRighttoLeft) {
            if (itemsLoc != null && itemsLoc.Material_aname() != null)
                return itemsLoc.Material_aname();
        } else {
            // The English branch also rejects an empty string. For example, Material_ename ""
            // makes the method return getMaterialAName() instead.
            if (itemsLoc != null && itemsLoc.Material_ename() != null && !itemsLoc.Material_ename().equals("") )
                return itemsLoc.Material_ename();
        }
        return getMaterialAName();
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }
}
