/*
 * Holds the price of one modifier template question for one modifier, plus whether it is shown.
 * Gson fills the template question id, price and visibility, and also a second question id from
 * the ModifierQuestion_id key. mod_price_id and modifier_id come from the constructor or setters.
 * The f_ strings name the columns of the local modifiersQuestionsPrice table.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModifierQuestionPrice {
    public static String Table = "modifiersQuestionsPrice";
    public static String f_mod_price_id = "mod_price_id";
    public static String f_mod_question_id = "mod_question_id";
    public static String f_mod_unique_id = "mod_unique_id";
    public static String f_modifier_id = "modifier_id";
    public static String f_mod_price = "mod_price";
    public static String f_mod_visible = "mod_visible";
    /**
     * Read from ModifierQuestion_id, while modifier_question_id reads modifiertemplatequestion_id.
     * The constructor does not set this field, so it stays 0 unless Gson or the setter fills it.
     */
    @Expose
    @SerializedName("ModifierQuestion_id")
    private int mod_question_unique_id;

    public int getMod_question_unique_id() {
        return mod_question_unique_id;
    }

    public void setMod_question_unique_id(int mod_question_unique_id) {
        this.mod_question_unique_id = mod_question_unique_id;
    }

    /**
     * Argument order differs from field order: question id, price, visibility, price id, then
     * modifier id. The first, fourth and fifth are all int, so swapping them still compiles.
     */
    public ModifierQuestionPrice(int modifier_question_id, double modifier_question_price, int mod_question_visible, int mod_price_id, int modifier_id) {
        this.modifier_question_id = modifier_question_id;
        this.modifier_question_price = modifier_question_price;
        this.mod_question_visible = mod_question_visible;
        this.mod_price_id = mod_price_id;
        this.modifier_id = modifier_id;

    }

    public int getMod_price_id() {
        return mod_price_id;
    }

    public void setMod_price_id(int mod_price_id) {
        this.mod_price_id = mod_price_id;
    }

    public int getModifier_id() {
        return modifier_id;
    }

    public void setModifier_id(int modifier_id) {
        this.modifier_id = modifier_id;
    }

    /**
     * Unannotated, so it is filled by the constructor or setter, or by Gson only through
     * field-name matching.
     */
    private int mod_price_id;
    @Expose
    @SerializedName("modifiertemplatequestion_id")
    private int modifier_question_id;
    @Expose
    @SerializedName("FModifierQuestion_price")
    private double modifier_question_price;
    /**
     * Visibility is an int read from the show key, not a boolean, and nothing here checks its
     * value.
     */
    @Expose
    @SerializedName("show")
    private int mod_question_visible;

    public int getModifier_question_id() {
        return modifier_question_id;
    }

    public void setModifier_question_id(int modifier_question_id) {
        this.modifier_question_id = modifier_question_id;
    }

    public double getModifier_question_price() {
        return modifier_question_price;
    }

    public void setModifier_question_price(double modifier_question_price) {
        this.modifier_question_price = modifier_question_price;
    }

    public int getMod_question_visible() {
        return mod_question_visible;
    }

    public void setMod_question_visible(int mod_question_visible) {
        this.mod_question_visible = mod_question_visible;
    }

    // modifier Id from modifier table
    private int modifier_id;


}
