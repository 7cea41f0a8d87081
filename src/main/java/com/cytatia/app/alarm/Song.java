/*
 * Plain data holder that pairs a song title with its media-store id, both public and mutable.
 */
package com.cytatia.app.alarm;

/**
 * A song on the device: title and media-store id.
 */
public class Song {
    public String title;
    public long id;

    public Song(String title, long id) {
        this.title = title;
        this.id = id;
    }
}
