/*
 * Plain log record linking an item id to a transaction id and a timestamp value, with the table
 * and column names as static strings.
 */
package com.lormedor.phenixsmartwaiter.Model;

public class ItemLog {

    public static String Table = "itemsLog";
    /**
     * The column for Item_ID is named "Item_Log_ID", not after the field.
     */
    public static String f_Item_ID = "Item_Log_ID";
    private int Item_ID;
    public static String f_Item_tran = "Item_Trans_ID";
    private int Item_tran;
    public static String f_Item_Date = "Log_Date";
    /**
     * Stored as a long and passed through unchanged; no unit or conversion is applied here.
     */
    private long Item_Date;

    public ItemLog() {
    }

    public ItemLog(int itemId, int itemTran, long itemDate) {
        Item_ID = itemId;
        Item_tran = itemTran;
        Item_Date = itemDate;
    }

    public int getItem_ID() {
        return Item_ID;
    }

    public void setItem_ID(int itemId) {
        Item_ID = itemId;
    }

    public int getItem_tran() {
        return Item_tran;
    }

    public void setItem_tran(int itemTran) {
        Item_tran = itemTran;
    }

    public long getItem_Date() {
        return Item_Date;
    }

    public void setItem_Date(long itemDate) {
        Item_Date = itemDate;
    }
}
