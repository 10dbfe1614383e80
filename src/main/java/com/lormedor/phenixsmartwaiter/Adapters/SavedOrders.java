/*
 * Static, app-wide list of orders, shared by reference and starting empty.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import com.lormedor.phenixsmartwaiter.Model.Order;

import java.util.ArrayList;
import java.util.List;

public class SavedOrders {
    public static List<Order> orderList = new ArrayList<Order>();
}
