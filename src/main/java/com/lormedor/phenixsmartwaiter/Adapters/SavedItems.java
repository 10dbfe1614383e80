/*
 * Static, app-wide cache of item lists per class, which TabFragment searches and updates.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import java.util.List;

public class SavedItems {

    public static List<CachedItems> cachedItems;
}
