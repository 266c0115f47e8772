/*
 * Groups a door id, a type string and an interval for one request, with a getter and setter for
 * each.
 */
package com.vellavex.lock.net.beans.send;

public class DoorOperateBean {
    private int doorId;
    private String type;
    private int interval;

    /**
     * This is the only constructor, so every instance starts with all three values given by the
     * caller. Nothing here checks them, so a zero id or negative interval is stored as is.
     */
    public DoorOperateBean(int doorId, String type, int interval) {
        this.doorId = doorId;
        this.type = type;
        this.interval = interval;
    }

    public int getDoorId() {
        return doorId;
    }

    public int getInterval() {
        return interval;
    }

    public String getType() {
        return type;
    }

    public void setDoorId(int doorId) {
        this.doorId = doorId;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setType(String type) {
        this.type = type;
    }
}
