/*
 * Wraps one page of door rows. totalCount is stored apart from rows and not derived from it, so
 * the two can differ, for example a total of 40 with a list of 10. Each RowsBean holds a door's
 * id, name, device name, alarm count and alarm status. rows stays null until setRows is called.
 */
package com.vellavex.lock.net.beans.receive;

import java.io.Serializable;
import java.util.List;

public class DoorBean {

    private int totalCount;
    private List<RowsBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }


    /**
     * Serializable, unlike the outer class, so a single row can go through Java serialization on
     * its own, and its fields are only ints and Strings.
     */
    public static class RowsBean implements Serializable{

        private int alarmCount;
        private String devName;
        /**
         * An int code whose values are not defined here, reading 0 when unset.
         */
        private int doorAlarmStatus;
        private String doorName;
        private int id;

        public int getAlarmCount() {
            return alarmCount;
        }

        public String getDevName() {
            return devName;
        }

        public int getDoorAlarmStatus() {
            return doorAlarmStatus;
        }

        public String getDoorName() {
            return doorName;
        }

        public int getId() {
            return id;
        }

        public void setAlarmCount(int alarmCount) {
            this.alarmCount = alarmCount;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public void setDoorAlarmStatus(int doorAlarmStatus) {
            this.doorAlarmStatus = doorAlarmStatus;
        }

        public void setDoorName(String doorName) {
            this.doorName = doorName;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
