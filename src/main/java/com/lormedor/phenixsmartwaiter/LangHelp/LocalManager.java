package com.lormedor.phenixsmartwaiter.LangHelp;

import android.content.Context;

import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;

import java.util.Locale;

public class LocalManager {

    /**
     * Re-applies the chosen language (Arabic when right to left, else English) after a
     * configuration change.
     */
    public static void setLocale(Context context) {
        ContextUtils.updateLocale(context, new Locale(HelperQuantity.isRighttoLeft ? "ar" : "en"));
    }
}
