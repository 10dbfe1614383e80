/*
 * Maps a small integer code to a fixed string id. Codes 1, 2 and 3 have their own values, and
 * every other code returns the default.
 */
package com.lormedor.phenixsmartwaiter;

public class PublicFunction {
    public static void storePrivilidge() {

    }

    public static String getIDPrive(int p) {
        String result = "419";
        if (p == 1) result = "136";
        else if (p == 2) result = "137";
        else if (p == 3) result = "374";
        return result;
    }
}
