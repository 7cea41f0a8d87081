/*
 * Plain mutable holder: all three fields are public and non-final, and the constructor only copies
 * its arguments.
 */
package com.cytatia.app.alarm;

/**
 * One falling fruit of the old mini game: its type, the view it falls in and when it appeared.
 */
public class FruitEntry {
    public int fruitType;
    public int viewIndex;
    public long spawnTime;

    public FruitEntry(int fruitType, int viewIndex, long spawnTime) {
        this.fruitType = fruitType;
        this.viewIndex = viewIndex;
        this.spawnTime = spawnTime;
    }
}
