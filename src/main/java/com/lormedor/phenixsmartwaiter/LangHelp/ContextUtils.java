package com.lormedor.phenixsmartwaiter.LangHelp;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class ContextUtils {

    /**
     * Makes locale the default and applies it (with its layout direction) to the context's
     * resources; returns the context wrapped with that configuration.
     */
    public static ContextWrapper updateLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration configuration = new Configuration(res.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            configuration.setLocales(new LocaleList(locale));
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return new ContextWrapper(context.createConfigurationContext(configuration));
    }
}
