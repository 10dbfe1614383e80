/*
 * Holds one order line as stored in the local orderDetails table: material id, names, price,
 * notes, date, order id and a quantity kept as text. getUnit_id resolves the line's unit. It reads
 * the unit from the notes when they hold one; otherwise it asks LocalDataBaseManager for the
 * item's units. TotalPrice, isSaved, isTemp, is_submitted and detailsQuantity are state the
 * constructor leaves at its defaults.
 */
package com.lormedor.phenixsmartwaiter.Model;

import android.content.Context;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;

import java.util.List;

public class OrderDetails {

    /**
     * Table and column names for the local store. The column strings differ in places from the
     * Java field names, for example material_Note for the material_notes field.
     */
    public static String Table = "orderDetails";

    public static String f_order_details_id = "details_id";

    public static String f_Material_id = "material_id";

    public static String f_Material_aname = "material_aname";

    public static String f_Material_ename = "material_ename";

    public static String f_Material_price = "material_price";

    public static String f_Material_notes = "material_Note";

    public static String f_orderDate = "orderDate";

    public static String f_orderID = "orderID";

    public static String f_order_details_quantity = "order_details_quantity";

    public static String f_order_details_submitted =  "order_details_submitted";

    public static String f_details_temprory = "order_details_temprory";

    private int order_details_id;

    private int material_id;

    private String material_aname;

    private String material_ename;

    private String material_price;

    private String material_notes;

    private String order_date;

    private int order_id;

    /**
     * The constructor does not set this field, so it stays null until setDetailsQuantity is
     * called.
     */
    private DetailsQuantity detailsQuantity;
    private int is_submitted = 0;
    public double TotalPrice = 0.0;

    public boolean isSaved = false;

    public int isTemp = 0;

    /**
     * Quantity is text, "0" by default, and the constructor replaces it with its _qunat argument
     * unparsed.
     */
    private String order_details_Quantity = "0";

    /**
     * Sets every private field except detailsQuantity and is_submitted, which keep their defaults
     * (null and 0).
     */
    public OrderDetails(int mOrder_details_id, int mMaterial_id, String mMaterial_aname, String mMaterial_ename, String mMaterial_price, String mMaterial_notes,  String mOrder_date, int mOrder_id, String _qunat) {
        this.order_details_id = mOrder_details_id;
        this.material_id = mMaterial_id;
        this.material_aname = mMaterial_aname;
        this.material_ename = mMaterial_ename;
        this.material_price = mMaterial_price;
        this.material_notes = mMaterial_notes;
        this.order_date = mOrder_date;
        this.order_id = mOrder_id;
        this.order_details_Quantity = _qunat;
    }

    /**
     * Returns the unit id for this line. Non-empty notes are parsed as the unit id, so notes must
     * be non-null and, if non-empty, numeric; otherwise equals or Integer.parseInt throws. With
     * empty notes it opens a LocalDataBaseManager on ctx, loads the units of item_id (the
     * argument, not this line's material_id) and takes the first unit whose Ut_def is 1 or 3.
     * Example: empty notes and units with Ut_def 0, 3, 1 return the second unit's Ut_id; with no
     * such unit the result stays 0.
     */
    public int getUnit_id(int item_id, Context ctx) {
        int unit_Id = 0;
        if (!getMaterial_notes().equals(""))
            unit_Id = Integer.parseInt(getMaterial_notes());
        else {
            LocalDataBaseManager localDataBaseManager = new LocalDataBaseManager(ctx);
            List<Funits> funits = localDataBaseManager.selectUnitssByItemId(item_id);
            for (int i = 0; i < funits.size(); i++) {
                // The loop stops at the first match, so list order decides which unit wins when
                // several have Ut_def 1 or 3.
                if (funits.get(i).getUt_def() == 1 || funits.get(i).getUt_def() == 3) {
                    unit_Id = funits.get(i).Ut_id();
                    break;
                }
            }
        }
        return unit_Id;
    }

    public String getOrder_details_Quantity() {
        return order_details_Quantity;
    }

    public void setOrder_details_Quantity(String mOrder_details_Quantity) {
        this.order_details_Quantity = mOrder_details_Quantity;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String mOrder_date) {
        this.order_date = mOrder_date;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int mOrder_id) {
        this.order_id = mOrder_id;
    }

    public int getOrder_details_id() {
        return order_details_id;
    }

    public void setOrder_details_id(int mOrder_details_id) {
        this.order_details_id = mOrder_details_id;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(int mMaterial_id) {
        this.material_id = mMaterial_id;
    }

    public String getMaterial_aname() {
        return material_aname;
    }

    public void setMaterial_aname(String mMaterial_aname) {
        this.material_aname = mMaterial_aname;
    }

    public String getMaterial_ename() {
        return material_ename;
    }

    public void setMaterial_ename(String mMaterial_ename) {
        this.material_ename = mMaterial_ename;
    }

    public String getMaterial_price() {
        return material_price;
    }

    public void setMaterial_price(String mMaterial_price) {
        this.material_price = mMaterial_price;
    }

    public String getMaterial_notes() {
        return material_notes;
    }

    public void setMaterial_notes(String mMaterial_notes) {
        this.material_notes = mMaterial_notes;
    }

    public int getIs_submitted() {
        return is_submitted;
    }

    public void setIs_submitted(int is_submitted) {
        this.is_submitted = is_submitted;
    }

    public DetailsQuantity getDetailsQuantity() {
        return detailsQuantity;
    }

    public void setDetailsQuantity(DetailsQuantity detailsQuantity) {
        this.detailsQuantity = detailsQuantity;
    }
}
