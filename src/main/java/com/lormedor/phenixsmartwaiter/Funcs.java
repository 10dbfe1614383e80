/*
 * Static helpers: formatting and parsing SQL-style date and datetime strings, quoting text,
 * checking or creating the app folder on external storage, and turning a price into display text.
 * The date helpers never throw. Formatting failures give an empty string, and parsing failures
 * give the current time. checkAppDir builds on appDir and checkDir, and getPrice depends on the
 * Settings.isZeroAfterPointNum flag.
 */
package com.lormedor.phenixsmartwaiter;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Funcs {

    public static final String sqlDatetimeFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String sqlDateFormat = "yyyy-MM-dd";
    public static final String sqlTimeFormat = "HH:mm:ss";

    public static final String AppFolder = "LormedorDatacollector";

    /**
     * Formats the calendar's instant in the default time zone and locale. A null calendar throws
     * inside the try and yields an empty string.
     */
    public static String sqlDateToStr(Calendar calendar) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(sqlDateFormat);
        String result = "";
        try {
            result = dateFormat.format(calendar.getTime());
        } catch(Exception ise) {
            result = "";
        }
        return result;
    }

    public static String sqlDatetimeToStr(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(sqlDatetimeFormat);
        String result = "";
        try {
            result = dateFormat.format(calendar.getTime());
        } catch(Exception ise) {
            result = "";
        }
        return result;
    }

    /**
     * Unparseable or null input returns the current time instead of throwing.
     */
    public static Date sqlStrToDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(sqlDateFormat);
        Date result = new Date();
        try {
            result = dateFormat.parse(dateString);
        } catch(Exception ise) {
            result = new Date();//probably parsing error...
        }
        return result;
    }

    /**
     * A date-only string has no time part, so it fails this pattern and returns the current time.
     */
    public static Date sqlStrToDatetime(String datetimeString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(sqlDatetimeFormat);
        Date result = new Date();
        try {
            result = dateFormat.parse(datetimeString);
        } catch(Exception ise) {
            result = new Date();//probably parsing error...
        }
        return result;
    }

    public static String sqlCurDateAsString() {
        return sqlDateToStr(Calendar.getInstance());
    }

    public static String sqlCurDatetimeAsString() {
        return sqlDatetimeToStr(Calendar.getInstance());
    }

    /**
     * For example abc becomes 'abc', and a null str becomes 'null' through string concatenation.
     */
    public static String quoteStr(String str) {
        return "\'"+str+"\'";
    }

    public static boolean checkDir(Context ctx, String dirStr, boolean createIfMisess) {
        boolean result;
        File dir = new File(dirStr);
        result = dir.exists();
        // Only a missing path is created, and mkdir makes just the last level, returning false
        // when its parent is absent.
        if (createIfMisess && !result) {
            try {
                result = dir.mkdir();
            } catch (Exception e) {
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
                result = false;
            }
        }
        return result;
    }

    public static String appDir() {
    return Environment.getExternalStorageDirectory() + "/"+AppFolder;
    }

    public static boolean checkAppDir(Context ctx) {// проверка наличия папки разработчика на СД, при необходимости она создаестся
        return checkDir(ctx, appDir(), true);
    }

    public static String getPrice(double price){
        String PriceS=String.valueOf(price);
        try {
            // When the flag is set the double's own text is kept, so 12.0 shows as 12.0. Otherwise
            // a whole finite value is cast to long, so 12.0 shows as 12 while 12.5 stays 12.5.
            if (Settings.isZeroAfterPointNum) {
                PriceS=String.valueOf(price);
            }else{
                if(price == Math.floor(price) && !Double.isInfinite(price)) {
                    PriceS=String.valueOf((long)price);
                }else{
                    PriceS=String.valueOf(price);
                }
            }
        }catch (Exception e){

        }
        return PriceS;
    }
}
