/*
 * Tests the date helpers: the range checks on year, month and day strings, and the signed day
 * count from today.
 */
package com.base.tools;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Test;

public class ToolsTest {

    @Test
    public void yearAndMonthTakeOnlyWholeNumbersInRange() {
        assertEquals(-1, Tools.StringToYear(""));
        assertEquals(-1, Tools.StringToYear("20a4"));
        // Zero fails, because the accepted range starts at 1; 10000 fails just above the top.
        assertEquals(-1, Tools.StringToYear("0"));
        assertEquals(-1, Tools.StringToYear("10000"));
        assertEquals(9999, Tools.StringToYear("9999"));
        assertEquals(-1, Tools.StringToMonth("0"));
        assertEquals(-1, Tools.StringToMonth("13"));
        assertEquals(12, Tools.StringToMonth("12"));
    }

    @Test
    public void dayStopsAtTheEndOfItsMonth() {
        assertEquals(29, Tools.StringToDay(2024, 2, "29"));
        // 2023 is not a leap year, so February ends at 28 and day 29 is rejected.
        assertEquals(-1, Tools.StringToDay(2023, 2, "29"));
    }

    @Test
    public void calculatorDayCountsFromToday() {
        LocalDate today = LocalDate.now();
        assertEquals(0, day(today));
        assertEquals(1, day(today.plusDays(1)));
        // A date before today gives a negative count.
        assertEquals(-400, day(today.minusDays(400)));
    }

    /**
     * Passes the month as 1 to 12, which is the form calculatorDay takes.
     */
    private static int day(LocalDate date) {
        return Tools.calculatorDay(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }
}
