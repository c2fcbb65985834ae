/*
 * Holds a page number with a date-time string and time spent, both as text and as whole seconds.
 */
package com.pelveno.Models;

public class HistoryModel {
    public int page = 0;
    public String dateTime ="";
    public String spentTime ="";
    public int spentTimeInSeconds = 0;
}
