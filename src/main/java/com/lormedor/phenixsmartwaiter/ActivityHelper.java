/*
 * Holds two static flags, import and update, that start false for any caller to set.
 */
package com.lormedor.phenixsmartwaiter;

public class ActivityHelper {

    public static boolean isImport = false;
    public static boolean isUpdate = false;
}
