/*
 * Holds one page of door event records. totalCount and rows are set independently, so the count is
 * not computed from the list and may differ from rows.size(). Each RowsBean describes one event:
 * its place (area, device alias, reader, event point), its person (name, pin, card number), the
 * event name and time, the verification mode, a numeric id and a textual status. ReportBean uses
 * RowsBean as its own row type, so changing these fields changes what ReportBean carries as well.
 */
package com.vellavex.lock.net.beans.receive;

import java.io.Serializable;
import java.util.List;

public class DoorDataBean {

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
     * Implements Serializable so a row can pass through Java serialization, and every field is a
     * String or an int. No serialVersionUID is declared, so the value Java computes changes
     * whenever the fields change.
     */
    public static class RowsBean implements Serializable {

        private String areaName;
        private String cardNo;
        private String devAlias;
        private String eventName;
        private String eventPointName;
        /**
         * Plain text that is not parsed here, so sorting or filtering by time needs the caller to
         * parse it.
         */
        private String eventTime;
        private String personName;
        private String pin;
        private String readerName;
        /**
         * Reads 0 when unset, and no equals or hashCode uses it, so rows compare by identity, not
         * by id.
         */
        private int id;
        private String verifyModeName;
        /**
         * Kept as text, unlike the int doorAlarmStatus in DoorBean.RowsBean.
         */
        private String status;

        public String getAreaName() {
            return areaName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getDevAlias() {
            return devAlias;
        }

        public String getEventName() {
            return eventName;
        }

        public String getEventPointName() {
            return eventPointName;
        }

        public String getEventTime() {
            return eventTime;
        }

        public String getPersonName() {
            return personName;
        }

        public String getPin() {
            return pin;
        }

        public String getReaderName() {
            return readerName;
        }

        public int getId() {
            return id;
        }

        public String getVerifyModeName() {
            return verifyModeName;
        }

        public String getStatus() {
            return status;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setDevAlias(String devAlias) {
            this.devAlias = devAlias;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setEventPointName(String eventPointName) {
            this.eventPointName = eventPointName;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public void setReaderName(String readerName) {
            this.readerName = readerName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setVerifyModeName(String verifyModeName) {
            this.verifyModeName = verifyModeName;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
