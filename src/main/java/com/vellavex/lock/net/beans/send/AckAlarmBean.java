/*
 * Holds one string of keys, set by the one-argument constructor or the setter and read back
 * unchanged by its getter.
 */
package com.vellavex.lock.net.beans.send;

public class AckAlarmBean {
    private String uniqueKeys;

    public String getUniqueKeys() {
        return uniqueKeys;
    }

    public AckAlarmBean() {
    }

    public AckAlarmBean(String uniqueKeys) {
        this.uniqueKeys = uniqueKeys;
    }

    public void setUniqueKeys(String uniqueKeys) {
        this.uniqueKeys = uniqueKeys;
    }
}
