/*
 * Process-wide static flags, both false until other code sets them.
 */
package com.lormedor.phenixsmartwaiter;

public class PassingValues {
    public static boolean isSaved = false, isOrder = false;
}
