package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionsResponse {
    /**
     * Filled from the key "Ask4PersonCount", not from a key matching the field name.
     */
    @Expose
    @SerializedName("Ask4PersonCount")
    private boolean res_person_count_ask;
    /**
     * Maps "Ask4ResPaytype". The false initializer equals Java's default, and since the class has
     * an implicit no-argument constructor, Gson runs it before assigning any value it finds.
     */
    @Expose
    @SerializedName("Ask4ResPaytype")
    private boolean askforoayment = false;
    @Expose
    @SerializedName("Show_Zero_After_POint")
    private boolean Show_Zero_After_POint;
    /**
     * An int rather than a boolean, so callers compare the number themselves; the initial 0 stays
     * if the key is absent.
     */
    @Expose
    @SerializedName("DisableTbLock")
    private int DisableTbLock = 0;
    @Expose
    @SerializedName("enforcecardnumforpt")
    private boolean enforcecardnumforpt;
    @Expose
    @SerializedName("Phenixversion")
    private String phenixversion;
    @Expose
    @SerializedName("Res_EnableSelectQuest")
    private boolean res_EnableSelectQuest;

    public String getPhenixversion() {
        return phenixversion;
    }

    public void setPhenixversion(String phenixversion) {
        this.phenixversion = phenixversion;
    }

    public boolean isRes_EnableSelectQuest() {
        return res_EnableSelectQuest;
    }

    public void setRes_EnableSelectQuest(boolean res_EnableSelectQuest) {
        this.res_EnableSelectQuest = res_EnableSelectQuest;
    }

    public int getDisableTbLock() {
        return DisableTbLock;
    }

    public void setDisableTbLock(int disableTbLock) {
        DisableTbLock = disableTbLock;
    }

    public boolean isEnforcecardnumforpt() {
        return enforcecardnumforpt;
    }

    public void setEnforcecardnumforpt(boolean enforcecardnumforpt) {
        this.enforcecardnumforpt = enforcecardnumforpt;
    }

    public boolean isShow_Zero_After_POint() {
        return Show_Zero_After_POint;
    }

    public void setShow_Zero_After_POint(boolean show_Zero_After_POint) {
        Show_Zero_After_POint = show_Zero_After_POint;
    }

    public boolean isAskforoayment() {
        return askforoayment;
    }

    public void setAskforoayment(boolean askforoayment) {
        this.askforoayment = askforoayment;
    }

    public boolean isRes_person_count_ask() {
        return res_person_count_ask;
    }

    public void setRes_person_count_ask(boolean res_person_count_ask) {
        this.res_person_count_ask = res_person_count_ask;
    }
}
