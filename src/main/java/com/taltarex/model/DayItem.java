/*
 * Immutable entry for one day of a week strip. It holds the labels to show, the day number of the
 * date currently shown, and the day's time in milliseconds; the selected state is worked out from
 * the two day-number strings.
 */
package com.taltarex.model;

/**
 * One day of the week strip: its short name ("Mon"), its day of the month ("08"), the day of the
 * month of the shown date, and its time.
 */
public class DayItem {

    public final String dayName;
    public final String dayNum;
    public final String selectedDayNum;
    public final long timeInMillis;

    public DayItem(String dayName, String dayNum, String selectedDayNum, long timeInMillis) {
        this.dayName = dayName;
        this.dayNum = dayNum;
        this.selectedDayNum = selectedDayNum;
        this.timeInMillis = timeInMillis;
    }

    /**
     * Plain string equality, so the two numbers must be formatted alike: "08" against "08" is
     * true, "8" against "08" is false.
     */
    public boolean isSelected() {
        return dayNum.equals(selectedDayNum);
    }
}
