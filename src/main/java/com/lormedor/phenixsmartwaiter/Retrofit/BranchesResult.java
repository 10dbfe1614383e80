package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.Model.Branches;

import java.util.List;

/**
 * Reply of the branch list call. The first entry holds the branches of the company.
 */
public class BranchesResult {
    @SerializedName("result")
    @Expose
    private List<BranchesResponse> result = null;

    public List<BranchesResponse> getResult() {
        return result;
    }

    public static class BranchesResponse {
        @SerializedName("branches")
        @Expose
        private List<Branches> branches = null;

        public List<Branches> getBranches() {
            return branches;
        }
    }
}
