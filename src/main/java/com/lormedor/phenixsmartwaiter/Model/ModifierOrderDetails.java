/*
 * Holds a modifier id and a modifier question id, which Gson reads from the Modifier_id and
 * ModifierQuestion_id keys.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModifierOrderDetails {
    /**
     * Boxed Integer, so a key missing from the JSON leaves null, and unboxing that null to int
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("Modifier_id")
    private Integer modifierId;
    @Expose
    @SerializedName("ModifierQuestion_id")
    private Integer modifierQuestionId;

    public Integer getModifierId() {
        return modifierId;
    }

    public void setModifierId(Integer modifierId) {
        this.modifierId = modifierId;
    }

    public Integer getModifierQuestionId() {
        return modifierQuestionId;
    }

    public void setModifierQuestionId(Integer modifierQuestionId) {
        this.modifierQuestionId = modifierQuestionId;
    }
}
