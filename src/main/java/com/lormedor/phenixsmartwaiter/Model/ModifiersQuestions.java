/*
 * Describes one question of a modifier template: its id, name and display index from JSON, plus
 * the template it belongs to. The f_ strings name the columns of the local modifiersQuestions
 * table. template_id is unannotated and is set by the constructor or directly.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModifiersQuestions {

    public static String Table = "modifiersQuestions";

    public static String f_mod_question_id = "mod_question_id";

    public static String f_template_id = "template_id";

    public static String f_mod_question_text = "mod_question_text";

    /**
     * The constructor does not set the index, so objects built there keep 0 until the setter is
     * called.
     */
    @Expose
    @SerializedName("modifiertemplatequestion_index")
    private int modifiertemplatequestion_index;

    @Expose
    @SerializedName("modifiertemplatequestion_id")
    private int modifiertemplatequestion_id;
    /**
     * Public and unannotated, starting at 0.
     */
    public int template_id = 0;
    @Expose
    @SerializedName("modifiertemplatequestion_name")
    private String modifiertemplatequestion_name;

    /**
     * Takes the template id first and the question id last. Both are int, so swapping them at a
     * call site compiles and silently stores the wrong ids.
     */
    public ModifiersQuestions(int template_id, String modifiertemplatequestion_name, int question_id) {
        this.modifiertemplatequestion_id = question_id;
        this.modifiertemplatequestion_name = modifiertemplatequestion_name;
        this.template_id = template_id;
    }

    public void setModifiertemplatequestion_index(int mModifiertemplatequestion_Index) {
        this.modifiertemplatequestion_index = mModifiertemplatequestion_Index;
    }

    public int getModifiertemplatequestion_index() {
        return modifiertemplatequestion_index;
    }

    public void setModifiertemplatequestion_id(int mModifiertemplatequestion_Id) {
        this.modifiertemplatequestion_id = mModifiertemplatequestion_Id;
    }

    public int getModifiertemplatequestion_id() {
        return modifiertemplatequestion_id;
    }

    public void setModifiertemplatequestion_name(String mModifiertemplatequestion_Name) {
        this.modifiertemplatequestion_name = mModifiertemplatequestion_Name;
    }

    public String getModifiertemplatequestion_name() {
        return modifiertemplatequestion_name;
    }

}
