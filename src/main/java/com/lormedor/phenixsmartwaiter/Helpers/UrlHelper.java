package com.lormedor.phenixsmartwaiter.Helpers;

import com.lormedor.phenixsmartwaiter.Settings;

public class UrlHelper {

    /**
     * Admin login: baseUrl + comp/branch/user/password/device (Settings.urlSession joins the five
     * parts the same way; its parameter names do not match this order).
     */
    public static String urlSession(String baseUrl, int compId, int branchId, String userName, String password, String deviceId) {
        return Settings.urlSession(baseUrl, compId, branchId, userName, password, deviceId);
    }

    public static String getBranchrUrl(int companyId) {
        return Settings.branchesUrl + companyId;
    }
}
