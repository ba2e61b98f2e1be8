/*
 * Gives the current date in the default time zone as eight digits: year, then month, then day.
 */
package com.vellatec.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MoneyUtils {
    /** Today as yyyyMMdd. */
    public static String getCurTimeInt() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
