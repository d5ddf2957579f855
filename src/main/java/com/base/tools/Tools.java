package com.base.tools;

import java.util.Calendar;

/**
 * Checks the date fields typed by the user. Each check gives -1 for bad input.
 */
public class Tools {

    /**
     * 年份：1 ~ 9999
     */
    public static int StringToYear(String strYear) {
        return stringToInt(strYear, 9999);
    }

    /**
     * 月份：1 ~ 12
     */
    public static int StringToMonth(String strMonth) {
        return stringToInt(strMonth, 12);
    }

    /**
     * 天数：1 ~ 当月的天数
     */
    public static int StringToDay(int year, int month, String strDay) {
        return stringToInt(strDay, getDate(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * 今天到该日期相差的天数，今天之后为正，之前为负
     */
    public static int calculatorDay(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        Calendar today = getDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        // Rounding absorbs the hour that a daylight saving change adds or takes.
        return (int) Math.round((getDate(year, month, day).getTimeInMillis() - today.getTimeInMillis()) / (1000 * 60 * 60 * 24.0));
    }

    private static Calendar getDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private static int stringToInt(String str, int max) {
        try {
            int n = Integer.parseInt(str);
            return n >= 1 && n <= max ? n : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
