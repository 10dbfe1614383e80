package com.lormedor.phenixsmartwaiter.Helpers;

import com.lormedor.phenixsmartwaiter.Model.ResturantTables;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelperDisplayTime {

    /**
     * When the table was opened, from TB_CDate/TB_Ctime: "HH:mm" for today, otherwise the date
     * followed by the time. An empty time gives "", which hides the time area.
     */
    public static String GetTimeTableOpened(ResturantTables table) {
        String time = table == null ? null : table.getTBCtime();
        if (time == null || time.trim().equals(""))
            return "";
        Matcher matcher = Pattern.compile("\\d{1,2}:\\d{2}").matcher(time);
        time = matcher.find() ? matcher.group() : time.trim();
        String date = table.getTBCDate() == null ? "" : table.getTBCDate().trim();
        if (date.length() > 10)
            date = date.substring(0, 10);
        if (date.equals("") || date.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date())))
            return time;
        return date + " " + time;
    }

    //Get date - time
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
