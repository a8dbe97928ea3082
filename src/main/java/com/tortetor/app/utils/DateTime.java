package com.tortetor.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time, read from the server's "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") text or from
 * epoch milliseconds, and shown as "dd MMM yyyy".
 */
public class DateTime {

    private long millis;

    public DateTime() {
        this(System.currentTimeMillis());
    }

    public DateTime(long millis) {
        this.millis = millis;
    }

    public void setDate(String date) throws ParseException {
        String pattern = date.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        millis = new SimpleDateFormat(pattern, Locale.US).parse(date.trim()).getTime();
    }

    public long getDateTime() {
        return millis;
    }

    public String getDateReadable() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(millis));
    }
}
