/*
 * Plain data holder for one bill line: item and unit ids, a fractional quantity, note and modifier
 * text, and two answer lists. Each field has a getter and setter pair that stores the value with
 * no checks, so a zero id, a zero quantity or a null text passes through as given.
 */
package com.lormedor.phenixsmartwaiter.Model;

import java.util.List;

/**
 * One bill line as BillBody and BillCachedBody build it for the save-bill request. The answer and
 * modifier lists stay null when the line has none.
 */
public class BillDetails {
    /**
     * Both ids stay 0 until their setters run.
     */
    private int material_id, unit_id;
    /**
     * A float, so a line can carry a part quantity such as 0.5.
     */
    private float quantity;
    /**
     * modifiers is a single string, kept apart from the modifierAnswers list below.
     */
    private String notes, modifiers;
    /**
     * Package-private rather than private, so other classes in this package can read or assign it
     * without the accessors.
     */
    List<ModifierAnswers> modifierAnswers;
    List<QuestionsAnswers> question_answers;

    public int getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getModifiers() {
        return modifiers;
    }

    public void setModifiers(String modifiers) {
        this.modifiers = modifiers;
    }

    public List<ModifierAnswers> getModifierAnswers() {
        return modifierAnswers;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * here.
     */
    public void setModifierAnswers(List<ModifierAnswers> modifierAnswers) {
        this.modifierAnswers = modifierAnswers;
    }

    public List<QuestionsAnswers> getQuestion_answers() {
        return question_answers;
    }

    public void setQuestion_answers(List<QuestionsAnswers> question_answers) {
        this.question_answers = question_answers;
    }
}
