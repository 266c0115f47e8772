/*
 * Groups three int totals (alarms, doors and persons) in one object. Each starts at 0 until its
 * setter is called, so an unset count cannot be told apart from a real zero.
 */
package com.vellavex.lock.net.beans.receive;

public class DataCountBean {

    private int alarmCount;
    private int doorCount;
    private int personCount;

    public int getAlarmCount() {
        return alarmCount;
    }

    public int getDoorCount() {
        return doorCount;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public void setDoorCount(int doorCount) {
        this.doorCount = doorCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }
}
