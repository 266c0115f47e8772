/*
 * Wraps a response of event records. ret is a String kept beside a list of DataBean entries, and
 * nothing here checks ret before data is read. DataBean has the same textual event fields as
 * DoorDataBean.RowsBean minus the numeric id, so the two line up field by field but are separate
 * types that cannot be swapped. data stays null until setData is called.
 */
package com.vellavex.lock.net.beans.receive;

import java.io.Serializable;
import java.util.List;

public class MonitorDataBean {

    /**
     * Stored as given, and this class compares it against nothing, so whatever meaning ret has is
     * decided by callers.
     */
    private String ret;
    private List<DataBean> data;

    public String getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable so entries can go through Java serialization. No serialVersionUID is declared,
     * so adding or removing a field changes the one Java computes.
     */
    public static class DataBean implements Serializable {

        private String areaName;
        private String cardNo;
        private String devAlias;
        private String eventName;
        private String eventPointName;
        /**
         * Event time kept as unparsed text.
         */
        private String eventTime;
        private String personName;
        private String pin;
        private String readerName;
        private String verifyModeName;
        /**
         * Textual status, null until setStatus is called.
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

        public void setVerifyModeName(String verifyModeName) {
            this.verifyModeName = verifyModeName;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
