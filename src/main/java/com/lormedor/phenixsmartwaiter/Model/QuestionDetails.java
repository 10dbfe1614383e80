/*
 * Holds one question-detail row: five values mapped from JSON keys by Gson, plus the table and
 * column names used to keep the row in SQLite. questionDetailsId, QId and materialName are set by
 * other code rather than by the constructor or the annotated mapping. Getters return the stored
 * values unchanged.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionDetails {

    /**
     * Neither the constructor nor the JSON annotations set this, so it stays 0 until
     * setQuestionDetailsId is called.
     */
    private int questionDetailsId;

    @SerializedName("sqd_pricechange")
    @Expose
    private double sqd_pricechange;
    @SerializedName("sqd_MatQuant")
    @Expose
    private double sqd_MatQuant;
    @SerializedName("sqd_id")
    @Expose
    private int sqd_id;
    @SerializedName("sqd_unit_id")
    @Expose
    private int sqd_unit_id;
    @SerializedName("sqd_mat_ID")
    @Expose
    private int sqd_mat_ID;




    // propaties of sqlite
    public static String Table = "questionsDetails";
    public int QId;
    /**
     * The class has no no-argument constructor, so unless an instance creator is registered, Gson
     * allocates it without running initialisers, and this field is then null rather than empty
     * text.
     */
    public String materialName = "";

    /**
     * Column names for the questionsDetails table. Five of them equal the JSON keys above, so a
     * response field and its column share a name. Gson skips these because they are static.
     */
    public static String fld_QId = "sqd_id";
    public static String fld_DId = "detail_iD";
    public static String fld_QMatId = "sqd_mat_ID";
    public static String fld_UnitId = "sqd_unit_id";
    public static String fld_MatQuant = "sqd_MatQuant";
    public static String fld_pricechange = "sqd_pricechange";

    public static String fId_sqd_id = "ans_sqd_id";



    public QuestionDetails(double sqd_pricechange, double sqd_MatQuant, int sqd_id, int sqd_unit_id, int sqd_mat_ID) {
        this.sqd_pricechange = sqd_pricechange;
        this.sqd_MatQuant = sqd_MatQuant;
        this.sqd_id = sqd_id;
        this.sqd_unit_id = sqd_unit_id;
        this.sqd_mat_ID = sqd_mat_ID;
    }

    public int getQuestionDetailsId() {
        return questionDetailsId;
    }

    public void setQuestionDetailsId(int questionDetailsId) {
        this.questionDetailsId = questionDetailsId;
    }

    /**
     * Takes an int while the field is double, so setSqd_pricechange(3) stores 3.0. The same holds
     * for setSqd_MatQuant below, so a fractional value can only come from the constructor or from
     * JSON.
     */
    public void setSqd_pricechange(int sqd_pricechange) {
        this.sqd_pricechange = sqd_pricechange;
    }

    public double getSqd_pricechange() {
        return sqd_pricechange;
    }




    public void setSqd_MatQuant(int sqd_MatQuant) {
        this.sqd_MatQuant = sqd_MatQuant;
    }

    public double getSqd_MatQuant() {
        return sqd_MatQuant;
    }




    public void setSqd_id(int sqd_id) {
        this.sqd_id = sqd_id;
    }

    public int getSqd_id() {
        return sqd_id;
    }




    public void setSqd_unit_id(int sqd_unit_id) {
        this.sqd_unit_id = sqd_unit_id;
    }

    public int getSqd_unit_id() {
        return sqd_unit_id;
    }




    public void setSqd_mat_ID(int sqd_mat_ID) {
        this.sqd_mat_ID = sqd_mat_ID;
    }

    public int getSqd_mat_ID() {
        return sqd_mat_ID;
    }

}
