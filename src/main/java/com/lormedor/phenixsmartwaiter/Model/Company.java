/*
 * Holds a company's id and name, which Gson reads from companyid and companyname, plus a list of
 * its Branches with no Gson annotations. The constructor starts the list empty. setCompanyBranches
 * swaps in the caller's list, and getBranches hands back that same list object, so changes made
 * through either reference show in the company.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Company {
    public static String Table = "companies";
    public static String f_Company_Id = "companyid";
    public static String f_Company_Name = "companyname";
    @Expose
    @SerializedName(value = "companyid")  private int companyid;
    @Expose
    @SerializedName(value = "companyname") private String companyname ;
    private List<Branches> companyBranches;
    public Company(int companyid, String company_Name) {

        this.companyid= companyid;
        this.companyname = company_Name;
        companyBranches = new ArrayList<>();

    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public void setCompanyBranches(List<Branches> companyBranches) {
        this.companyBranches = companyBranches;
    }

    public List<Branches> getBranches() {
        return companyBranches;
    }

}
