/*
 * Plain holder for one info record tied to an order detail and a quantity line. Static strings
 * name its table and columns. The constructor sets all nine fields at once, and the accessors read
 * or replace them with no checks or derived values.
 */
package com.lormedor.phenixsmartwaiter.Model;

public class DetailsInfo {
    /**
     * Table and column names are public, static and not final, so any code can reassign them;
     * every query that uses them depends on them matching the actual schema.
     */
    public static String Table = "DetailsInfo";

    /**
     * These ids and the type are primitive ints, so a record never holds null for them, only 0 or
     * a real value.
     */
    private int info_id,info_question_mod_Id,info_question_mod_value,info_type,quantity_detail_id,details_id;
    private String  info_text,details_choice;
    private double info_price;

    /**
     * Column strings do not follow the field names; for example, details_id is stored under
     * "detail_iD", with that exact casing.
     */
    public static String f_InfoId = "Info_ID";
    public static String f_QuantityId = "Quantity_Id";
    public static String f_DetailsId = "detail_iD";
    public static String f_InfoText = "Info_Text";
    public static String f_Info_QMId = "Info_QMId";
    public static String f_Info_QMValue = "Info_QM_value";
    public static String f_Info_Type = "Info_Type";
    public static String f_InfoPrice = "Info_price";
    public static String f_DetailsChoice = "Details_Choice";

    /**
     * The parameter order differs from the field order: info_id, info_text, details_id,
     * question/mod id, mod value, type, price, quantity_detail_id, details_choice. Several ints
     * sit next to each other, so a swapped argument still compiles.
     */
    public DetailsInfo(int info_id, String info_text, int details_id,
                       int info_question_mod_Id, int info_question_mod_value,
                       int info_type, double info_price, int quantity_detail_id,
                       String details_choice) {
        this.info_id = info_id;
        this.info_text = info_text;
        this.details_id = details_id;
        this.info_question_mod_Id = info_question_mod_Id;
        this.info_question_mod_value = info_question_mod_value;
        this.info_type = info_type;
        this.info_price = info_price;
        this.quantity_detail_id = quantity_detail_id;
        this.details_choice = details_choice;
    }

    public String getDetails_choice() {
        return details_choice;
    }

    public void setDetails_choice(String details_choice) {
        this.details_choice = details_choice;
    }

    public int getQuantity_detail_id() {
        return quantity_detail_id;
    }

    public void setQuantity_detail_id(int quantity_detail_id) {
        this.quantity_detail_id = quantity_detail_id;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public String getInfo_text() {
        return info_text;
    }

    public void setInfo_text(String info_text) {
        this.info_text = info_text;
    }

    public int getDetails_id() {
        return details_id;
    }

    public void setDetails_id(int details_id) {
        this.details_id = details_id;
    }

    public int getInfo_question_mod_Id() {
        return info_question_mod_Id;
    }

    public void setInfo_question_mod_Id(int info_question_mod_Id) {
        this.info_question_mod_Id = info_question_mod_Id;
    }

    public int getInfo_question_mod_value() {
        return info_question_mod_value;
    }

    public void setInfo_question_mod_value(int info_question_mod_value) {
        this.info_question_mod_value = info_question_mod_value;
    }

    public int getInfo_type() {
        return info_type;
    }

    public void setInfo_type(int info_type) {
        this.info_type = info_type;
    }

    public double getInfo_price() {
        return info_price;
    }

    public void setInfo_price(double info_price) {
        this.info_price = info_price;
    }
}
