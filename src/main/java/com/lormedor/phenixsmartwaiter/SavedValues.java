/*
 * Static lists shared across screens: orderDetailsList starts null, and keyValueList starts empty
 * and is searched by item key.
 */
package com.lormedor.phenixsmartwaiter;

import com.lormedor.phenixsmartwaiter.Model.OrderDetails;

import java.util.ArrayList;
import java.util.List;

public class SavedValues {
    public static List<OrderDetails> orderDetailsList;
    public static List<KeyValue> keyValueList = new ArrayList<>();
}
