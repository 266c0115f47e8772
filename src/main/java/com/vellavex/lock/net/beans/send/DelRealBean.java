/*
 * Wraps one string of pins, filled by the one-argument constructor or the setter; the no-argument
 * constructor leaves it null.
 */
package com.vellavex.lock.net.beans.send;

public class DelRealBean {
    private String pins;

    public DelRealBean() {
    }

    public DelRealBean(String pins) {
        this.pins = pins;
    }

    public String getPins() {
        return pins;
    }

    public void setPins(String pins) {
        this.pins = pins;
    }
}
