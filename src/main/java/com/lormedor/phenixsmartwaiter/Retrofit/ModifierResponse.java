package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Model.Modifiers;
import com.lormedor.phenixsmartwaiter.Model.ModifiersQuestions;

import java.util.List;

public class ModifierResponse {
    @Expose
    @SerializedName("modifiers")
    private List<Modifiers> modifiers;
    @Expose
    @SerializedName("questions")
    private List<ModifiersQuestions> questions;
    /**
     * Defaults to 0 when the key is absent, so 0 cannot be told apart from a missing template id.
     */
    @Expose
    @SerializedName("templateid")
    private int templateid;

    public int getTemplateid() {
        return templateid;
    }

    public void setTemplateid(int templateid) {
        this.templateid = templateid;
    }

    public void setModifiers(List<Modifiers> modifiers) {
        this.modifiers = modifiers;
    }

    public List<Modifiers> getModifiers() {
        return modifiers;
    }

    public void setQuestions(List<ModifiersQuestions> questions) {
        this.questions = questions;
    }

    public List<ModifiersQuestions> getQuestions() {
        return questions;
    }
}
