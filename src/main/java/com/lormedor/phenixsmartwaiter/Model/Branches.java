/*
 * Holds one branch's id and name, which Gson fills from the JSON keys branch_id and branchname.
 * The static strings give a table label and field labels; the name label Branch_name differs from
 * the JSON key branchname.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Branches {
    public static String Table = "branches";
    public static String f_Branch_id = "Branch_id";
    public static String f_Branch_name = "Branch_name";
    @Expose
    @SerializedName(value = "branch_id") private int branch_id;
    @Expose
    @SerializedName(value = "branchname") private String branchname;
    public Branches(int branch_id, String branch_name) {
        this.branch_id = branch_id;
        this.branchname = branch_name;
    }

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branch_name) {
        this.branchname = branch_name;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }
}
