/*
 * Holds one boolean, isEmpty, set once in the constructor.
 */
package com.vellavex.lock.alarm;

public class CountEvent {
    boolean isEmpty;

    public CountEvent(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }
}
