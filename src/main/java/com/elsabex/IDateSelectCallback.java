package com.elsabex;

/**
 * Gets the date and time picked in a date dialog; the month counts from 1.
 */
public interface IDateSelectCallback {
    void dateSelect(int year, int month, int day, int hour, int minute, int second, long timestamp);
}
