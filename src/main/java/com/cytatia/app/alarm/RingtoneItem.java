/*
 * Plain data holder with public, mutable fields. The two-argument constructor is for ordinary rows
 * and leaves count at 0.
 */
package com.cytatia.app.alarm;

/**
 * One row of the old ringtone pickers: name, uri (null = system default) and, for the random
 * row, the number of chosen songs.
 */
public class RingtoneItem {
    public String name;
    public String uri;
    public int count;

    public RingtoneItem(String name, String uri, int count) {
        this.name = name;
        this.uri = uri;
        this.count = count;
    }

    public RingtoneItem(String name, String uri) {
        this(name, uri, 0);
    }
}
