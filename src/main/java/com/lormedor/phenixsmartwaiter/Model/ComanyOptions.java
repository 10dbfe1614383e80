package com.lormedor.phenixsmartwaiter.Model;

/**
 * One company option row of the SQLite table "companyOptions". option_num is the Settings
 * option number the row is looked up by; option_value is its text.
 */
public class ComanyOptions {
    public static String Table = "companyOptions";
    public static String f_Option_Id = "Option_Id";
    public static String f_Option_Num = "Option_Num";
    public static String f_Option_Name = "Option_Name";
    public static String f_Option_Value = "Option_Value";

    private int option_id, option_num;
    private String option_name, option_value;

    public void setOption_id(int option_id) {
        this.option_id = option_id;
    }

    public int getOption_num() {
        return option_num;
    }

    public void setOption_num(int option_num) {
        this.option_num = option_num;
    }

    public String getOption_name() {
        return option_name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }
}
