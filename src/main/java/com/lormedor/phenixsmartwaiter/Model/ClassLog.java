/*
 * Plain holder of two int ids and a long date, with static strings giving its table and field
 * labels. It has no Gson annotations, and the no-argument constructor leaves every field at zero.
 */
package com.lormedor.phenixsmartwaiter.Model;

public class ClassLog {
    public static String Table = "classesLog";
    public static String f_Class_ID = "Class_Log_ID";
    public static String f_Class_tran = "Class_Trans_ID";
    public static String f_Class_Date = "Log_Date";

    private int class_ID,class_tran;
    private long class_Date;

    public ClassLog() {
    }

    public ClassLog(int class_ID, int class_tran, long class_Date) {
        this.class_ID = class_ID;
        this.class_tran = class_tran;
        this.class_Date = class_Date;
    }

    public int getClass_ID() {
        return class_ID;
    }

    public void setClass_ID(int class_ID) {
        this.class_ID = class_ID;
    }

    public int getClass_tran() {
        return class_tran;
    }

    public void setClass_tran(int class_tran) {
        this.class_tran = class_tran;
    }

    public long getClass_Date() {
        return class_Date;
    }

    public void setClass_Date(long class_Date) {
        this.class_Date = class_Date;
    }
}
