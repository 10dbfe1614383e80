/*
 * In-memory record of a named group, holding client, operation and date values plus a checked flag
 * and two colour ints. Each of its three constructors stamps currentTime with the device's current
 * date at construction. Static strings name the "groups" table and its columns.
 */
package com.lormedor.phenixsmartwaiter.Model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Group {
    public static String fld_details = "details_id";
    public static String fld_details_name = "details_name";
    public static String Table = "groups";

    public static String fld_operation_id = "operation_id";
    public boolean is_checked = false;

    public static String f_group_Id = "id";
    public static String f_Name = "gName";
    public static String f_Date = "date_created";

    public String captin = "";
    public String name = "";
    public String currentTime;
    public int color,color2;
    public int id,clientId,operationId;
    public String clientName;
    public String group_date;


    public Group(String name, String captin) {
        this.name = name;
        this.captin = captin;
        // The pattern gives the full weekday name, " , ", a two-digit day and the full month name,
        // with no year or time. Names follow the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE , dd MMMM");
        String currentDateAndTime = sdf.format(new Date());
        this.currentTime = currentDateAndTime;
    }

    public Group() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE , dd MMMM");
        String currentDateAndTime = sdf.format(new Date());
        this.currentTime = currentDateAndTime;
    }

    /**
     * group_date is stored exactly as given and is separate from currentTime, which always
     * reflects when the object was created. captin and color keep their defaults with this
     * constructor.
     */
    public Group(int id, String name, int clientId,
                 String clientName, String group_date,
                 int operationId) {
        this.id = id;
        this.name = name;
        this.clientId = clientId;
        this.clientName = clientName;
        this.group_date = group_date;
        this.operationId = operationId;


        SimpleDateFormat sdf = new SimpleDateFormat("EEEE , dd MMMM");
        String currentDateAndTime = sdf.format(new Date());
        this.currentTime = currentDateAndTime;
    }
}
