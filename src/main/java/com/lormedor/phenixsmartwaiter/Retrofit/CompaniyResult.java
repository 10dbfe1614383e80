/*
 * Gson reads the reply's "result" array into a list of wrappers, and each wrapper's "companies"
 * array into a list of Company.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Model.Company;

import java.util.List;

/**
 * Reply of the company list call. The first entry holds the companies.
 */
public class CompaniyResult {
    /**
     * Stays null when the reply has no "result" key.
     */
    @SerializedName("result")
    @Expose
    private List<CompaniesResponse> result = null;

    public List<CompaniesResponse> getResult() {
        return result;
    }

    /**
     * Static, so Gson can build it without an enclosing CompaniyResult.
     */
    public static class CompaniesResponse {
        @SerializedName("companies")
        @Expose
        private List<Company> companies = null;

        public List<Company> getCompanies() {
            return companies;
        }
    }
}
