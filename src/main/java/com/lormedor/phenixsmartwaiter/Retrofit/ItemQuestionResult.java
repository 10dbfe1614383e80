package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Question ids linked to one item, or to one class in the by-class reply.
 */
public class ItemQuestionResult {
    @SerializedName("ItemID")
    @Expose
    private int itemID;
    @SerializedName("Questions")
    @Expose
    private List<Integer> questions = null;

    public int getItemID() {
        return itemID;
    }

    public List<Integer> getQuestions() {
        return questions;
    }
}
