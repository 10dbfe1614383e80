/*
 * Groups a list of Modifier objects under a modifier group id, name and index, all read by Gson
 * from keys equal to the field names. No constructor is declared, so Java supplies a no-arg one,
 * and the list stays null until it is set.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Modifiers {
    public void setModifiers(List<Modifier> modifiers) {
        this.modifiers = modifiers;
    }

    public List<Modifier> getModifiers() {
        return modifiers;
    }

    public void setModifiergroup_index(int mModifiergroup_Index) {
        this.modifiergroup_index = mModifiergroup_Index;
    }

    public int getModifiergroup_index() {
        return modifiergroup_index;
    }

    public void setModifiergroup_name(String mModifiergroup_Name) {
        this.modifiergroup_name = mModifiergroup_Name;
    }

    public String getModifiergroup_name() {
        return modifiergroup_name;
    }

    public void setModifiergroup_id(int mModifiergroup_Id) {
        this.modifiergroup_id = mModifiergroup_Id;
    }

    public int getModifiergroup_id() {
        return modifiergroup_id;
    }

    /**
     * getModifiers returns this same list object, not a copy.
     */
    @Expose
    @SerializedName("modifiers")
    private List<Modifier> modifiers;
    @Expose
    @SerializedName("modifiergroup_index")
    private int modifiergroup_index;
    @Expose
    @SerializedName("modifiergroup_name")
    private String modifiergroup_name;
    @Expose
    @SerializedName("modifiergroup_id")
    private int modifiergroup_id;

}
