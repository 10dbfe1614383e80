/*
 * Describes one question with an id, two names and a list of QuestionDetails. Gson reads it from
 * keys equal to the field names, or it is built with the three-value constructor. The f_ strings
 * name the columns of the local questions table.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question {

    public static String Table = "questions";

    public static String fld_QId = "sq_ID";

    public static String fld_sq_Name = "sq_Name";

    public static String fld_sq_eName = "sq_eName";

    @Expose
    @SerializedName("sq_eName")
    private String sq_eName;
    @Expose
    @SerializedName("details")
    private List<QuestionDetails> details;
    @Expose
    @SerializedName("sq_ID")
    private int sq_ID;
    @Expose
    @SerializedName("sq_Name")
    private String sq_Name;

    /**
     * Arguments come as id, name, then eName. details is not set and stays null until setDetails
     * or Gson fills it.
     */
    public Question(int mSq_ID, String mSq_Name, String mSeName) {
        this.sq_eName = mSeName;
        this.sq_ID = mSq_ID;
        this.sq_Name = mSq_Name;
    }

    public void setSq_eName(String mSq_eName) {
        this.sq_eName = mSq_eName;
    }

    public String getSq_eName() {
        return sq_eName;
    }

    public void setDetails(List<QuestionDetails> details) {
        this.details = details;
    }

    public List<QuestionDetails> getDetails() {
        return details;
    }

    public void setSq_ID(int mSq_ID) {
        this.sq_ID = mSq_ID;
    }

    public int getSq_ID() {
        return sq_ID;
    }

    public void setSq_Name(String mSq_Name) {
        this.sq_Name = mSq_Name;
    }

    public String getSq_Name() {
        return sq_Name;
    }

}
