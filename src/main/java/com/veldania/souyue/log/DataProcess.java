/*
 * Formats a millisecond timestamp with the given SimpleDateFormat pattern, default locale and time
 * zone.
 */
package com.veldania.souyue.log;

import java.text.SimpleDateFormat;

public class DataProcess {

    public static String millisToStringDate(long currentTime , String formatDate){
        SimpleDateFormat format = new SimpleDateFormat(formatDate);
        return format.format(currentTime);
    }
}
