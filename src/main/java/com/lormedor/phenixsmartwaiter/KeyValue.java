/*
 * Pairs an item id key with its note and modifier quantity details.
 */
package com.lormedor.phenixsmartwaiter;

import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;

public class KeyValue {
    public int key = 0;
    public DetailsQuantity detailsQuantityNote;
    public DetailsQuantity detailsQuantityModifier;
}
