/*
 * Pairs a modifier question id with an answer id. The only constructor sets both through the
 * setters, and the class carries no Gson annotations.
 */
package com.lormedor.phenixsmartwaiter.Model;

public class ModifierAnswers {
    private int modifier_question_id;

    public ModifierAnswers(int modifier_question_id, int modifier_answer_id) {
        setModifier_question_id(modifier_question_id);
        setModifier_answer_id(modifier_answer_id);
    }

    public int getModifier_question_id() {
        return modifier_question_id;
    }

    public void setModifier_question_id(int modifier_question_id) {
        this.modifier_question_id = modifier_question_id;
    }

    public int getModifier_answer_id() {
        return modifier_answer_id;
    }

    public void setModifier_answer_id(int modifier_answer_id) {
        this.modifier_answer_id = modifier_answer_id;
    }

    /**
     * Declared last but set in the constructor like the question id.
     */
    private int modifier_answer_id;
}
