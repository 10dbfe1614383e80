/*
 * Pairs the column names of a local order row with an in-memory order that carries the same fields
 * plus its lines. The static f_ names are the keys that code reading or writing the row uses for
 * each field, so a new stored field needs both an instance field and a matching constant. Instance
 * state is set through setters with no checks. The line list can be set but has no getter here and
 * no column constant, so it is not part of the row.
 */
package com.lormedor.phenixsmartwaiter.Model;

import java.util.List;

/**
 * A local order of one table, stored in the SQLite table "orders". isOrderClosed is 0 while the
 * order is open.
 */
public class Order {
    public static String Table = "orders";
    public static String f_order_id = "order_id";
    public static String f_hall_id = "hall_id";
    public static String f_table_id = "table_id";
    public static String f_table_code = "table_code";
    public static String f_waiter = "waiter";
    public static String f_order_date = "order_date";
    public static String f_order_notes = "order_notes";
    public static String f_order_total = "order_total";
    /**
     * Column for the isOrderClosed field, whose name differs from the column name.
     */
    public static String f_order_closed = "order_closed";

    /**
     * isOrderClosed is an int flag rather than a boolean, which keeps it the same type as the
     * stored column value.
     */
    private int order_id, hall_id, table_id, isOrderClosed;
    /**
     * order_date is kept as text, so its format is whatever the caller sets.
     */
    private String table_code, waiter, order_date, order_notes;
    private float order_total;
    /**
     * Held only in memory. Nothing among the f_ constants maps it to a column.
     */
    private List<OrderDetails> orderDetailsList;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getHall_id() {
        return hall_id;
    }

    public void setHall_id(int hall_id) {
        this.hall_id = hall_id;
    }

    public int getTable_id() {
        return table_id;
    }

    public void setTable_id(int table_id) {
        this.table_id = table_id;
    }

    public String getTable_code() {
        return table_code;
    }

    public void setTable_code(String table_code) {
        this.table_code = table_code;
    }

    public String getWaiter() {
        return waiter;
    }

    public void setWaiter(String waiter) {
        this.waiter = waiter;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_notes() {
        return order_notes;
    }

    public void setOrder_notes(String order_notes) {
        this.order_notes = order_notes;
    }

    public float getOrder_total() {
        return order_total;
    }

    public void setOrder_total(float order_total) {
        this.order_total = order_total;
    }

    public int getIsOrderClosed() {
        return isOrderClosed;
    }

    public void setIsOrderClosed(int isOrderClosed) {
        this.isOrderClosed = isOrderClosed;
    }

    /**
     * Stores the given list reference rather than a copy.
     */
    public void setOrderDetailsList(List<OrderDetails> orderDetailsList) {
        this.orderDetailsList = orderDetailsList;
    }
}
