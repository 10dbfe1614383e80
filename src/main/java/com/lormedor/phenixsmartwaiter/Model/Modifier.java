/*
 * Describes one modifier with its price and the per-question prices attached to it. Exposed fields
 * come from JSON. group_id, group_name and template_id are public and unannotated, set by the
 * constructor or by direct assignment, and the f_ strings name the columns of the local modifiers
 * table. modifiersQuestionsList is a separate, unannotated list beside the exposed price list.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Modifier {

    public static String Table = "modifiers";
    public static String f_group_id = "modifiergroup_id";
    public static String f_group_name = "modifiergroup_name";
    public static String f_modifier_id = "modifier_id";
    public static String f_modifier_index = "modifier_index";
    public static String f_modifier_name = "modifier_name";
    public static String f_modifier_price = "modifier_price";
    public static String f_template_id = "template_id";

    public int group_id;
    public String group_name;
    public int template_id;

    @Expose
    @SerializedName("modifier_price")
    private double modifier_price;
    /**
     * Read from the JSON key ModifierQuestions, even though the list holds ModifierQuestionPrice
     * objects.
     */
    @Expose
    @SerializedName("ModifierQuestions")
    private List<ModifierQuestionPrice> modifier_questions_prices;
    public List<ModifiersQuestions> modifiersQuestionsList;
    public double getModifier_price() {
        return modifier_price;
    }

    public void setModifier_price(double modifier_price) {
        this.modifier_price = modifier_price;
    }

    public List<ModifierQuestionPrice> getModifier_questions_prices() {
        return modifier_questions_prices;
    }

    public void setModifier_questions_prices(List<ModifierQuestionPrice> modifier_questions_prices) {
        this.modifier_questions_prices = modifier_questions_prices;
    }

    public void setModifier_id(int mModifiar_Id) {
        this.modifier_id = mModifiar_Id;
    }

    public int getModifier_id() {
        return modifier_id;
    }

    public void setModifier_index(int mModifier_Index) {
        this.modifier_index = mModifier_Index;
    }

    public int getModifier_index() {
        return modifier_index;
    }

    public void setModifier_name(String mModifier_Name) {
        this.modifier_name = mModifier_Name;
    }

    public String getModifier_name() {
        return modifier_name;
    }

    /**
     * Sets every scalar field. Both lists stay null until a setter, direct assignment or Gson
     * fills them.
     */
    public Modifier(int mModifiar_Id, int mModifier_Index, String mModifier_Name, int mGroup_Id, String mGroup_Name, int mtemplateId, double mModifier_price) {
        this.modifier_id = mModifiar_Id;
        this.modifier_index = mModifier_Index;
        this.modifier_name = mModifier_Name;
        this.group_id = mGroup_Id;
        this.group_name = mGroup_Name;
        this.template_id = mtemplateId;
        this.modifier_price = mModifier_price;
    }

    /**
     * These fields are declared after the constructor, which Java allows. They are filled by the
     * constructor or from JSON like the fields above.
     */
    @Expose
    @SerializedName("modifier_id")

    private int modifier_id;

    @Expose
    @SerializedName("modifier_index")
    private int modifier_index;
    @Expose
    @SerializedName("modifier_name")
    private String modifier_name;

}
